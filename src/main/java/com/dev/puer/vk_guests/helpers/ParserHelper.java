/*
 * Turns a JSON array of notification items into NotifGetModel entries, one for each user who
 * triggered an item, and appends them to a list the caller supplies. The single ParserHelper is
 * reached through getInstance, and parseNotifAll does all the work. It sorts each item by its
 * "type" string into numeric categories 1 to 5, takes the user id from the item's "feedback"
 * object and copies the item's date onto every entry it produces. Any JSON error ends the pass and
 * is shown as a toast.
 */
package com.dev.puer.vk_guests.helpers;

import android.widget.Toast;

import com.dev.puer.vk_guests.R;
import com.dev.puer.vk_guests.application.App;
import com.dev.puer.vk_guests.models.NotifGetModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ParserHelper {

	/**
	 * Filled by getInstance on its first call and reused on every call after that.
	 */
	public static ParserHelper instance;

	private ParserHelper() {

	}

	public static ParserHelper getInstance() {
		if (instance == null) instance = new ParserHelper();
		return instance;
	}

	/**
	 * Adds to notifs instead of replacing its contents, so passing the same array twice doubles
	 * the entries. An item whose type matches none of the listed strings still produces one entry,
	 * in category 5.
	 */
	void parseNotifAll(JSONArray items, ArrayList<NotifGetModel> notifs) {
		try {
			for (int i = 0; i < items.length(); i++) {
				// Like types carry their likers under feedback.items, and each liker gets its own
				// category-1 entry with the item's date. For example, a like_photo item with three
				// feedback entries adds three models. An empty feedback.items adds nothing.
				if (items.getJSONObject(i).getString("type").equals("like_post")
						|| items.getJSONObject(i).getString("type").equals("like_comment")
						|| items.getJSONObject(i).getString("type").equals("like_photo")
						|| items.getJSONObject(i).getString("type").equals("like_video")
						|| items.getJSONObject(i).getString("type").equals("like_comment_photo")
						|| items.getJSONObject(i).getString("type").equals("like_comment_video")
						|| items.getJSONObject(i).getString("type").equals("like_comment_topic")) {
					for (int j = 0; j < items.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").length(); j++) {
						NotifGetModel notif = new NotifGetModel();

						notif.setUser_id(items.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").getJSONObject(j).getInt("from_id"));
						notif.setDate(items.getJSONObject(i).getLong("date"));
						notif.setType(1);

						notifs.add(notif);
					}

				} else if (items.getJSONObject(i).getString("type").equals("mention")
						|| items.getJSONObject(i).getString("type").equals("mention_comments")
						|| items.getJSONObject(i).getString("type").equals("reply_comment")
						|| items.getJSONObject(i).getString("type").equals("reply_comment_photo")
						|| items.getJSONObject(i).getString("type").equals("reply_comment_video")
						|| items.getJSONObject(i).getString("type").equals("reply_comment_market")
						|| items.getJSONObject(i).getString("type").equals("reply_topic")
						|| items.getJSONObject(i).getString("type").equals("mention_comment_photo")
						|| items.getJSONObject(i).getString("type").equals("mention_comment_video")) {

					NotifGetModel notif = new NotifGetModel();

					// Mention and reply types read one from_id directly from the feedback object,
					// so each such item gives exactly one entry.
					notif.setUser_id(items.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
					notif.setDate(items.getJSONObject(i).getLong("date"));
					notif.setType(2);

					notifs.add(notif);
				} else if (items.getJSONObject(i).getString("type").equals("wall")
						|| items.getJSONObject(i).getString("type").equals("wall_publish")) {
					NotifGetModel notif = new NotifGetModel();

					notif.setUser_id(items.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
					notif.setDate(items.getJSONObject(i).getLong("date"));
					notif.setType(3);

					notifs.add(notif);
				} else if (items.getJSONObject(i).getString("type").equals("comment_post")
						|| items.getJSONObject(i).getString("type").equals("comment_photo")
						|| items.getJSONObject(i).getString("type").equals("comment_video")) {
					NotifGetModel notif = new NotifGetModel();

					notif.setUser_id(items.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
					notif.setDate(items.getJSONObject(i).getLong("date"));
					notif.setType(4);

					notifs.add(notif);
				} else if (items.getJSONObject(i).getString("type").equals("follow")
						|| items.getJSONObject(i).getString("type").equals("friend_accepted")
						|| items.getJSONObject(i).getString("type").equals("copy_post")
						|| items.getJSONObject(i).getString("type").equals("copy_photo")
						|| items.getJSONObject(i).getString("type").equals("copy_video")) {
					// Follow, friend and copy types expand each feedback entry the same way as the
					// likes branch. They land in category 5, the same category as the fallback
					// below.
					for (int j = 0; j < items.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").length(); j++) {
						NotifGetModel notif = new NotifGetModel();

						notif.setUser_id(items.getJSONObject(i).getJSONObject("feedback").getJSONArray("items").getJSONObject(j).getInt("from_id"));
						notif.setDate(items.getJSONObject(i).getLong("date"));
						notif.setType(5);

						notifs.add(notif);
					}
				} else {
					NotifGetModel notif = new NotifGetModel();

					// The fallback for any other type expects feedback to hold a single from_id.
					// If it has none, getInt throws and the whole parse stops.
					notif.setUser_id(items.getJSONObject(i).getJSONObject("feedback").getInt("from_id"));
					notif.setDate(items.getJSONObject(i).getLong("date"));
					notif.setType(5);

					notifs.add(notif);
				}
			}
		} catch (JSONException e) {
			// A JSONException from any item ends the loop. Entries already added stay in notifs
			// and later items are skipped. The toast shows the err_json resource text followed by
			// the exception text.
			Toast.makeText(App.getAppContext(), App.getAppContext().getResources().getString(R.string.err_json, 4) + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
