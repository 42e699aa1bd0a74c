/*
 * Fetches one page of contacts over HTTP and publishes it through a single LiveData: LOADING at
 * once on the calling thread, then SUCCESS with the parsed page or ERROR, posted from a new
 * background thread started by each call.
 */
package com.sydebex.im.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydebex.im.R;
import com.sydebex.im.db.model.FriendShipInfo;
import com.sydebex.im.model.Status;
import com.sydebex.im.model.pai.ListsResult;
import com.sydebex.im.model.pai.Resource;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class UserInfoViewModel extends AndroidViewModel {

    private final MutableLiveData<Resource<ListsResult<FriendShipInfo>>> conversationsList = new MutableLiveData<>();

    public UserInfoViewModel(Application application) {
        super(application);
    }

    public LiveData<Resource<ListsResult<FriendShipInfo>>> getConversationsList() {
        return conversationsList;
    }

    public void getConversationsAll(int next, String keyword, int type) {
        // setValue must run on the main thread, so this method must be called there.
        conversationsList.setValue(new Resource<>(Status.LOADING, null));
        // server_url is joined directly, so it needs a trailing slash; Uri.encode escapes the
        // keyword, for example "a b" becomes a%20b.
        String url = getApplication().getString(R.string.server_url) + "conversations?next=" + next
                + "&type=" + type + "&keyword=" + Uri.encode(keyword);
        new Thread(() -> {
            try (Reader reader = new InputStreamReader(new URL(url).openStream(), "UTF-8")) {
                ListsResult<FriendShipInfo> result = new Gson().fromJson(reader,
                        new TypeToken<ListsResult<FriendShipInfo>>() {
                        }.getType());
                // Gson returns null for an empty body, which still arrives here as SUCCESS with
                // null data.
                conversationsList.postValue(new Resource<>(Status.SUCCESS, result));
            } catch (Exception e) {
                // Network, URL and JSON failures alike end here, with null data.
                conversationsList.postValue(new Resource<>(Status.ERROR, null));
            }
        }).start();
    }
}
