/*
 * Turns a server JSON reply into a list of Data rows, one for each element of its "data" array,
 * with every field stored as a string. The Context in the static field is set by the constructor
 * and is used only for the toast shown when the array is empty, so a SampleData has to be built
 * before that case can show anything.
 */
package com.dorbeto.data;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SampleData {

	static Context context;


	public SampleData(Context context){

		SampleData.context=context;
	}

	/**
	 * Never returns null: a null input gives an empty list, and a parse error gives the rows
	 * collected before the failing element.
	 */
	public static ArrayList<Data> generateSampleData(String myjsonStr){

		ArrayList<Data> datas = new ArrayList<Data>();


		String TAG  = "SampleData";
		if (myjsonStr != null){
			try {
				JSONObject jsonObj = new JSONObject(myjsonStr);

				Log.i(TAG, "JSON Data" + jsonObj.toString());

				// Getting JSON Array node
				JSONArray contacts = jsonObj.getJSONArray("data");

				// looping through All Contacts
				if(contacts !=null && contacts.length() > 0) {
					for (int i = 0; i < contacts.length(); i++) {
						JSONObject c = contacts.getJSONObject(i);

						String author = c.getString("author");
						String title = c.getString("title");
						String Img = c.getString("article_image_thumbnail");
						String ID = c.getString("_id");
						// Numbers and booleans become strings, e.g. favorites 12 gives "12" and
						// bookmarked true gives "true", the exact text the adapters compare
						// against.
						String favCount = String.valueOf(c.getInt("favorites"));
						String bookmarked = String.valueOf(c.getBoolean("bookmarked"));
						String favourite = String.valueOf(c.getBoolean("favorite"));

						Data data = new Data();

						Log.i("URL Data", "URL Data : =" + Img);

						data.imageUrl = Img;
						data.title = title;
						data.author = author;
						data.id = ID;
						data.favCount=favCount;
						data.bookmarked=bookmarked;
						data.favourite=favourite;
						datas.add(data);

					}
				} else {

					Toast.makeText(context, "   No Articles Added!!!   ", Toast.LENGTH_LONG).show();

				}
			} catch (JSONException e) {
				Log.e("Error ", "Json parsing error: " + e.getMessage());
			}

		} else {
			Log.e("No Data " , "Couldn't Connect to the Server. Please Try Again Later");


		}


		return datas;
	}

	}
