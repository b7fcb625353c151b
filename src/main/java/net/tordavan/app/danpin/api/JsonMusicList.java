/*
 * Parses a music-status JSON reply into string fields and a list of DpMusic entries. The
 * constructor only stores the text, and nothing is parsed until JsonMusic runs, so the getters
 * return null or an empty list before that. JsonMusic fills the top-level fields first, then walks
 * the content array, so a failure partway keeps whatever was read before it.
 */
package net.tordavan.app.danpin.api;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import net.tordavan.app.danpin.bean.DpMusic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonMusicList {
    private String device_no;
    private String song_id;
    private String name;
    private String author;
    /**
     * time, diff_time and pause_time are never read from the JSON; only their setters change them.
     */
    private String time;
    private String sound;
    private String mode;
    private String volume;
    private String state;
    private String diff_time;
    private String pause_time;
    private String count;
    private String status;
    private String error_code;
    /**
     * music_id, music_name and music_author are scratch slots for the loop and hold the last entry
     * parsed.
     */
    private String music_id;
    private String music_name;
    private String music_author;
    private List<DpMusic> list = new ArrayList<>();
    private String json;

    public JsonMusicList(String json) {
        this.json = json;
    }

    /**
     * Calling this again appends to the same list rather than clearing it, so entries would appear
     * twice.
     */
    public void JsonMusic() {
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            // The top-level JSON value must be an object for this cast to succeed.
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
            // 接下来的就是Json对象的操作了
             status=  jsonObject.optString("status","");
            error_code=  jsonObject.optString("error_code","");
            device_no=  jsonObject.optString("device_no","");
            song_id=  jsonObject.optString("song_id","");
          name=  jsonObject.optString("name","");
            author = jsonObject.optString("author", "");
            state=  jsonObject.optString("state","");
            sound=  jsonObject.optString("sound","");
            mode=  jsonObject.optString("mode","");
            count= jsonObject.optString("count","");
          // volume defaults to "0" when absent, unlike the other fields, which default to an empty
          // string.
          volume=  jsonObject.optString("volume","0");

            // The loop trusts count rather than the array length. A missing or empty count makes
            // Integer.valueOf throw NumberFormatException, which the catch logs, leaving list
            // empty.
            int co=Integer.valueOf(count) ;
            Log.i("json", "count =="+co);
            // getJSONArray throws JSONException if content is missing or not an array; the catch
            // then leaves list empty while the top-level fields stay filled.
            JSONArray iEntries = jsonObject.getJSONArray("content");
            for (int i = 0; i < co && i < iEntries.length(); i++) {
                // The loop stops at the end of the array, so a count larger than the array reads
                // only the entries that are present.
                JSONObject iEntry = iEntries.optJSONObject(i);
                // getString throws when an entry lacks one of these keys, and the loop stops there
                // while earlier entries stay in list. For example, with count "1" and two entries,
                // only the first becomes a DpMusic.
                music_id=iEntry.getString("song_id");
                music_name=iEntry.getString("name");
                music_author=iEntry.getString("author");
                DpMusic dpMusic=new DpMusic(music_id,music_name,music_author);
                list.add(dpMusic);


            }



        } catch (JSONException | NumberFormatException e) {
           e.printStackTrace();
        }
    }



    /**
     * Returns the live list, not a copy; setList swaps it, and a later JsonMusic appends to
     * whatever list was set.
     */
    public List<DpMusic> getList() {
        return list;
    }

    public void setList(List<DpMusic> list) {
        this.list = list;
    }

    public String getDevice_no() {
        return device_no;
    }

    public void setDevice_no(String device_no) {
        this.device_no = device_no;
    }

    public String getSong_id() {
        return song_id;
    }

    public void setSong_id(String song_id) {
        this.song_id = song_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getDiff_time() {
        return diff_time;
    }

    public void setDiff_time(String diff_time) {
        this.diff_time = diff_time;
    }

    public String getPause_time() {
        return pause_time;
    }

    public void setPause_time(String pause_time) {
        this.pause_time = pause_time;
    }


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
}
