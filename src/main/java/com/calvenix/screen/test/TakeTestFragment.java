/*
 * Starts a quiz. Pressing the button zeroes the score, shows a progress bar and runs
 * LoadAllQuestion on the thread pool. The task downloads the question JSON and rebuilds
 * TakeTestActivity.Questions from it. On success it opens TakeTestActivity; when parsing fails it
 * turns the button back on and shows a toast. The success flag carries that outcome from the
 * worker to onPostExecute. onCreate separately builds a Retrofit ApiService whose Gson uses a
 * custom QuestionExplorer deserializer.
 */
package com.calvenix.screen.test;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.calvenix.screen.R;
import com.calvenix.screen.retrofit.ApiService;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class TakeTestFragment extends Fragment {
    public static final String TAG = "TakeTestFragment";
    ApiService service;
    Button takeTestButton;
    SmoothProgressBar smoothProgressBar;
    JsonParser jsonParser;
    /**
     * Outcome of the current load: set to true on each click and to false by the failure handlers.
     */
    boolean success = true;

    /**
     * Expects a body like {"All_questions": {"All_questions": [...]}}. A plain Gson maps the inner
     * object to QuestionExplorer, and the loop only logs each array element.
     */
    public class ExplorerDeserializerJson implements JsonDeserializer<QuestionExplorer> {
        @Override
        public QuestionExplorer deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext context) throws JsonParseException {
            Gson gson = new Gson();
            JsonObject object = jsonElement.getAsJsonObject();
            QuestionExplorer explorer = gson.fromJson(object.get("All_questions"), QuestionExplorer.class);
            for (JsonElement element : object.getAsJsonObject("All_questions").getAsJsonArray("All_questions")) {
                Log.d(TakeTestFragment.TAG, "jsonarray" + element.getAsJsonObject().toString());
            }
            return explorer;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retrofit client for the quiz host; its Gson routes every QuestionExplorer response
        // through the deserializer above.
        service = new RestAdapter.Builder().setEndpoint("http://quizhost.example/").setConverter(new GsonConverter(new GsonBuilder().registerTypeAdapter(QuestionExplorer.class, new ExplorerDeserializerJson()).create())).build().create(ApiService.class);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_take_test, container, false);
        takeTestButton = (Button) rootView.findViewById(R.id.taketest);
        takeTestButton.setTypeface(Typeface.createFromAsset(getResources().getAssets(), "Lato-Regular.ttf"));
        smoothProgressBar = (SmoothProgressBar) rootView.findViewById(R.id.progressBar);
        takeTestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Zeroed before loading because TakeTestActivity adds to this static count.
                TakeTestActivity.result_count = 0;
                success = true;
                new LoadAllQuestion().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                smoothProgressBar.setVisibility(View.VISIBLE);
                // Blocks a second load while one runs; the success path and the parse-failure
                // handlers turn it back on.
                takeTestButton.setEnabled(false);
            }
        });
        return rootView;
    }

    class LoadAllQuestion extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            JSONArray array = null;
            try {
                // A RuntimeException here is only logged and leaves array null. The length call
                // below then throws NullPointerException, which lands in the failure branch.
                array = JsonParser.getJSONfromURL("http://quizhost.example/questions/free_questions.json");
                Log.d("All Products: ", array.toString());
            } catch (RuntimeException e) {
                System.out.println("connent error::" + e);
                Log.i("conn error::", e.toString());
            }
            try {
                // Cleared before refilling, so a parse error partway through leaves only the
                // questions read before it.
                TakeTestActivity.Questions.clear();
                for (int i = 0; i < array.length(); i++) {
                    Question mainQuestion = new Question();
                    // Each element looks like {"question": {"question", optional "question_image",
                    // "answers": [{"answer": {...}}]}}.
                    JSONObject questionJsonObj = array.getJSONObject(i).getJSONObject("question");
                    mainQuestion.setQuestion(questionJsonObj.getString("question"));
                    if (questionJsonObj.has("question_image")) {
                        mainQuestion.setQuestion_img(questionJsonObj.getString("question_image"));
                    } else {
                        mainQuestion.setQuestion_img(null);
                    }
                    JSONArray answersJsonArray = questionJsonObj.getJSONArray("answers");
                    for (int j = 0; j < answersJsonArray.length(); j++) {
                        JSONObject answerJsonObject = answersJsonArray.getJSONObject(j).getJSONObject("answer");
                        Answer ans = new Answer();
                        // An empty answer string marks a picture choice: only answer_image is
                        // stored and answer stays null, which is how TakeTestActivity tells the
                        // two kinds apart.
                        if (!answerJsonObject.getString("answer").equalsIgnoreCase("")) {
                            ans.setAnswer(answerJsonObject.getString("answer"));
                        } else {
                            ans.setAnswer_image(answerJsonObject.getString("answer_image"));
                        }
                        // is_answer must be present and boolean, or getBoolean throws
                        // JSONException and the load fails.
                        if (answerJsonObject.getBoolean("is_answer")) {
                            ans.setIs_answer(true);
                        }
                        mainQuestion.addAnswer(ans);
                    }
                    TakeTestActivity.Questions.add(mainQuestion);
                }
            } catch (NullPointerException e) {
                Log.e("log_tag", "Error parsing data " + e.toString());
                // The view changes and the flag update run on the UI thread. This runnable is
                // queued before onPostExecute, so that method sees success as false.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        smoothProgressBar.setVisibility(View.INVISIBLE);
                        takeTestButton.setEnabled(true);
                        success = false;
                    }
                });
            } catch (JSONException e) {
                Log.e("log_tag", "Error parsing data " + e.toString());
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        smoothProgressBar.setVisibility(View.INVISIBLE);
                        takeTestButton.setEnabled(true);
                        success = false;
                    }
                });
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            super.onPostExecute(file_url);
            // On success the button is turned back on for a later run and the quiz opens. On
            // failure only a toast is shown, because the failure handler has already reset the
            // views.
            if (success) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        smoothProgressBar.setVisibility(View.INVISIBLE);
                        takeTestButton.setEnabled(true);
                        startActivity(new Intent(getActivity(), TakeTestActivity.class));
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getActivity(), "Error,check the internet connection", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
