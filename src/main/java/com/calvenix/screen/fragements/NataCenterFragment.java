/*
 * Lists exam centers for the state picked in a spinner. The spinner is filled from
 * statelist.stateList, and a selection is matched back to its array index. The shown list is then
 * cleared and the index is sent to the API through a Retrofit service built in onCreate, with
 * ExplorerDeserializerJson registered for Explorer. Replies are appended to the natacenter list
 * that backs NataCenterAdapter. The static stateID records the latest request so that answers for
 * an earlier selection are dropped.
 */
package com.calvenix.screen.fragements;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.calvenix.screen.R;
import com.calvenix.screen.adapter.NataCenterAdapter;
import com.calvenix.screen.model.Explorer;
import com.calvenix.screen.model.NataCenter;
import com.calvenix.screen.retrofit.ApiService;
import com.calvenix.screen.statelist;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class NataCenterFragment extends Fragment {
    /**
     * Holds the index of the most recently requested state as a string; being static, it is shared
     * by all instances.
     */
    static String stateID;
    public static String TAG  = "NataCenterFragment";
    Spinner state;
    String stateFrmSpinner;

    /**
     * Backs the adapter directly, so changes here appear after notifyDataSetChanged.
     */
    List<NataCenter> natacenter = new ArrayList<NataCenter>();
    ApiService service ;

    ListView listofnataCenter;
    NataCenterAdapter nataCenterAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint("http://quiz-host.example/")
                .setConverter(
                        new GsonConverter(new GsonBuilder().registerTypeAdapter(Explorer.class, new ExplorerDeserializerJson())
                                .create())).build();

        service = restAdapter.create(ApiService.class);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.nata_center, container, false);
        state = (Spinner)rootView.findViewById(R.id.nata_center_spinner);
        listofnataCenter = (ListView) rootView.findViewById(R.id.list_of_nata_center);


        // The resource id 0 is passed through to ArrayAdapter, while getView inflates its own row
        // layout.
        nataCenterAdapter = new NataCenterAdapter(getActivity(),0,natacenter);
        listofnataCenter.setAdapter(nataCenterAdapter);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item,statelist.stateList);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        state.setAdapter(dataAdapter);

        state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()

        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                stateFrmSpinner = state.getSelectedItem().toString();
                // Finds the selected name's index with a case-insensitive compare; if several
                // entries match, each one starts a request but only the last one's reply passes
                // the stateID check.
                for (int i=0 ;i<statelist.stateList.length;i++){
                    if (statelist.stateList[i].equalsIgnoreCase(stateFrmSpinner)){
                        natacenter.clear();
                        nataCenterAdapter.notifyDataSetChanged();
                        stateID = String.valueOf(i);
                        // Captures this request's id so the callback can tell whether it is still
                        // the latest.
                        final String asked = stateID;
                        service.getCenter(i, new Callback<Explorer>() {
                            @Override
                            public void success(Explorer explorer, Response response) {
                                // Guards against stale replies: pick index 3, then 5 before 3
                                // answers; stateID is then "5", so the reply for "3" is ignored
                                // and does not mix into 5's list.
                                if (!asked.equals(stateID)) {
                                    return;
                                }
                                int size = explorer.getNataCenter().size();
                                for (int i = 0;i <size;i++) {
                                    natacenter.add(explorer.getNataCenter().get(i));
                                    nataCenterAdapter.notifyDataSetChanged();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // The toast is skipped once the fragment is detached, since
                                // getActivity then returns null.
                                natacenter.clear();
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(),"No centers",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getActivity(),"Choose Your State",Toast.LENGTH_SHORT).show();
            }

        });

        listofnataCenter = (ListView) rootView.findViewById(R.id.list_of_nata_center);

        return rootView;
    }

    /**
     * Reads each array element's "nata_center" object as a NataCenter, keeping server order, and
     * collects them into one Explorer.
     */
    public class ExplorerDeserializerJson implements JsonDeserializer<Explorer> {

        @Override
        public Explorer deserialize(JsonElement je, Type type, JsonDeserializationContext jdc)
                throws JsonParseException {

            Explorer explorer = new Explorer();
            JsonArray jsonArray = je.getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement element : jsonArray) {
                NataCenter nataCenter = gson.fromJson(element.getAsJsonObject().get("nata_center"),
                        NataCenter.class);
                explorer.addNataCenter(nataCenter);
            }
            return explorer;
        }
    }
}
