/*
 * Downloads the shop and restaurant feed, stores each entry whose title is not yet in the
 * restaurant table, and then sends message 1 to the handler it was given. getShopRestourants makes
 * the request on a new thread, keeps the parsed response, and calls updateDB only on completion.
 * updateDB filters by title and inserts row by row on another new thread. The message is sent only
 * after every item has been handled, so a receiver can re-read the database at that point. A
 * failure at either stage is logged and no message is sent.
 */
package dn.passage;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import passage.api.IRtfAPI;
import passage.model.restourants.Restourants;
import passage.model.restourants.ShopData;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RestourantsLoader {

    private Handler handler;
    private CompositeSubscription compositeSubscription;
    private PassageDB passageDB;

    public RestourantsLoader(Context conext, Handler handler){
        this.handler = handler;
        compositeSubscription = new CompositeSubscription();
        passageDB = PassageDB.getInstance(conext);
    }

    private void updateDB(Restourants restourants){
        Observer<ShopData> observer = new Observer<ShopData>() {
            @Override
            public void onCompleted() {

                // sendEmptyMessage posts to the handler's looper, so the receiver runs on that
                // thread and not on this worker thread.
                RestourantsLoader.this.handler.sendEmptyMessage(1);
                Log.d("Test", "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("Test", "onError: " + e);
            }

            @Override
            public void onNext(ShopData s) {
                // The floor is parsed to an integer before the insert. A non-numeric floor throws
                // NumberFormatException, which reaches onError and ends the stream, so later items
                // are not stored and no message is sent.
                passageDB.tableRestouranse.insert(s.getPostTitle(), s.getPostContent(), s.getImg(), s.getTypes(), Integer.parseInt(s.getFloor()), s.getCategory(), s.getPhone(), s.getTimeJob(), s.getAddSign());
                Log.d("Test", "onNext: " + s.getPostTitle());
            }
        };
        Observable.from(restourants.getData())
                .subscribeOn(Schedulers.newThread())
                .filter(new Func1<ShopData, Boolean>() {
                    @Override
                    public Boolean call(ShopData datum) {
                        // Uses the same title-based duplicate rule as the news loader. Items are
                        // checked one at a time, so a title repeated within one response is stored
                        // once.
                        return !passageDB.tableRestouranse.exists("Title", datum.getPostTitle());
                    }
                })
                .subscribe(observer);
    }

    public void getShopRestourants(){

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://shopping-center.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        IRtfAPI service = retrofit.create(IRtfAPI.class);
        Observable<Restourants> call = service.getRestourants();

        // The response is stored in onNext and passed on only in onCompleted, so a failed request
        // never reaches updateDB.
        Subscription subscription = call.subscribeOn(Schedulers.newThread())
                .subscribe(new Subscriber<Restourants>() {
                    private Restourants restourants;
                    @Override
                    public void onCompleted() {
                        updateDB(restourants);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("Test", "Error: " + e.getMessage());
                    }

                    @Override
                    public void onNext(Restourants restourants) {
                        this.restourants = restourants;
                    }
                });
        compositeSubscription.add(subscription);
    }
}
