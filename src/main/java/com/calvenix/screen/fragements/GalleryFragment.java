/*
 * Shows a grid of free sketch images fetched from a REST endpoint and opens GalleryActivty at the
 * tapped position. onCreate builds a Retrofit service whose Gson converter uses
 * ExplorerDeserializerJson for Gallery_Explorer. onCreateView, which the fragment lifecycle runs
 * after onCreate, starts the load. A successful response refills the public static list with image
 * URLs and tells the grid's adapter to refresh.
 */
package com.calvenix.screen.fragements;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.calvenix.screen.R;
import com.calvenix.screen.gallery.GalleryActivty;
import com.calvenix.screen.gallery.GalleryContainer;
import com.calvenix.screen.gallery.Gallery_Explorer;
import com.calvenix.screen.gallery.ImageAdapter;
import com.calvenix.screen.retrofit.ApiService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class GalleryFragment extends Fragment {
    public final static String TAG = "GalleryFragment";
    GridView gridview;
    ImageAdapter adapter;
    /**
     * Static, so its contents outlive this fragment and are shared by every instance; each
     * successful load clears it first.
     */
    public static List<String> list = new ArrayList<String>();
    public static final String KEY_POSTION = "key";
    int json_size ;

    ApiService service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://quiz-host.example/")
                .setConverter(
                        new GsonConverter(new GsonBuilder().registerTypeAdapter(Gallery_Explorer.class, new ExplorerDeserializerJson())
                                .create())).build();

        service = restAdapter.create(ApiService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.gridview_gallery, container, false);
        gridview = (GridView)rootView.findViewById(R.id.natasketchgridview);
        adapter = new ImageAdapter(getActivity());

        // Retrofit delivers these callbacks on the main thread, so the grid can be changed
        // directly; a failure is only logged and leaves the list as it was.
        service.LoadImages(new Callback<Gallery_Explorer>() {
            @Override
            public void success(Gallery_Explorer o, Response response) {
                // The adapter is attached only once the response arrives, so the grid stays empty
                // until then.
                gridview.setAdapter(adapter);
                list.clear();
                int size = o.getFree_sketchlibraries().size();
                for (int i = 0; i < size; i++) {
                    list.add(o.getFree_sketchlibraries().get(i).getImageurl());
                    // Notifies once per added URL, so a response with 30 images triggers 30
                    // refreshes.
                    adapter.notifyDataSetChanged();
                }
            }




            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Failure" + error.toString());
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only the grid position travels with the intent; the URL itself stays in the
                // static list.
                Intent i = new Intent(getActivity(), GalleryActivty.class);
                // passing array index
                i.putExtra(KEY_POSTION, position);
                startActivity(i);
            }
        });

        return rootView;
    }

    /**
     * Turns the top-level JSON array into a Gallery_Explorer by reading each element's
     * "free_sketchlibrary" object as a GalleryContainer with a plain Gson, keeping array order.
     */
    public class ExplorerDeserializerJson implements JsonDeserializer<Gallery_Explorer> {

        @Override
        public Gallery_Explorer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
                throws JsonParseException {

            Gallery_Explorer gallery = new Gallery_Explorer();
            // The body must be a JSON array, because getAsJsonArray throws for any other shape.
            JsonArray jsonArray = je.getAsJsonArray();
            Log.d(TAG, "Trying");
            Gson gson = new Gson();
            for (JsonElement element : jsonArray) {
                GalleryContainer image = gson.fromJson(element.getAsJsonObject().get("free_sketchlibrary"),
                        GalleryContainer.class);
                gallery.addgallery(image);
                Log.d(TAG,"Image url"+image.getImageurl());

            }
            return gallery;
        }
    }
}
