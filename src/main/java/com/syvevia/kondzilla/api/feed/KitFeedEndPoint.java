/*
 * Declares Retrofit GET calls: the feed, filtered by a timestamp query parameter, and one kit's
 * details, with its id placed in the path.
 */
package com.syvevia.kondzilla.api.feed;

import com.syvevia.kondzilla.model.Kit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface KitFeedEndPoint {

    @GET("api/fetch")
    Call<FeedResponse> fetchFeed(@Query("timestamp") long timestamp);

    @GET("api/kits/{id}/details")
    Call<Kit> getKit(@Path("id") String kitId);
}
