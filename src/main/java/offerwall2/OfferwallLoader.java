/*
 * Runs offerwall API calls given as RxJava singles, once or on a fixed timer, and puts each
 * response body into a caller-supplied LiveData on the main thread. Both loading methods do
 * network work on the io scheduler, stamp the body with the requested URL, and add their
 * subscriptions to one disposable set held by a lazily created singleton. Failures show a
 * network-error toast through Common.appContext. The one-shot path turns a failure into a
 * substitute result, while the periodic path ends its stream.
 */
package offerwall2;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import res.StringRes;

import app.common.Common;
import app.common.Logger;

import java.util.concurrent.TimeUnit;

import kr.co.cyvevia.sdk.offerwall.core.models.JsonResult;

import io.reactivex.Single;
import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import retrofit2.Response;

public class OfferwallLoader
{
  public static volatile OfferwallLoader instance;
  /**
   * Collects every subscription started by either loader method; nothing in this class disposes
   * it.
   */
  public final CompositeDisposable disposables = new CompositeDisposable();
  
  public final MutableLiveData load(Single<Response<JsonResult>> single, MutableLiveData liveData)
  {
    // Because onErrorReturn swaps any failure for fallbackResponse's result, the subscriber needs
    // no error handler and receives a value even when the call fails.
    Disposable disposable = single.subscribeOn(Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> fallbackResponse(throwable))
        .subscribe(response -> {
          if (response == null) {
            Logger.logError("\ucc98\ub9ac \uc911 \uc5d0\ub7ec\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.", null);
            return;
          }
          if (response.body() != null) {
            // Records the URL actually requested on the body, so LiveData observers can tell which
            // call produced it.
            response.body().setRequestedUrl(response.raw().request().url().toString());
            Logger.logDebug(response.body().getRequestedUrl());
          }
          // setValue must run on the main thread, which observeOn guarantees; with a null liveData
          // the result is only logged and the method returns null.
          if (liveData != null && response.body() != null) {
            liveData.setValue(response.body());
          }
        });
    disposables.add(disposable);
    return liveData;
  }
  
  /**
   * Common.appContext must be set before this runs, or the Toast call throws.
   */
  public static void handleError(Throwable e) throws Exception
  {
    Logger.logError("devuser error=" + e.toString(), null);
    Context context = Common.appContext;
    Toast.makeText(context, context.getResources().getString(StringRes.str_network_error_msg), Toast.LENGTH_LONG).show();
  }
  
  public final MutableLiveData loadPeriodically(Single<Response<JsonResult>> single, MutableLiveData liveData, int count, int periodSeconds)
  {
    // interval starts with zero delay, so count 3 and periodSeconds 10 fire requests at 0, 10 and
    // 20 seconds; count 0 sends none. flatMap lets replies overlap and arrive out of order, and
    // the first error ends all later ticks.
    Disposable disposable = Observable.interval(0L, periodSeconds, TimeUnit.SECONDS).take(count)
        .flatMap(tick -> single.toObservable()).subscribeOn(Schedulers.io()).cache()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          if (response == null) {
            Logger.logError("\ucc98\ub9ac \uc911 \uc5d0\ub7ec\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4.", null);
            return;
          }
          if (response.body() != null) {
            response.body().setRequestedUrl(response.raw().request().url().toString());
            Logger.logDebug(response.body().getRequestedUrl());
          }
          if (liveData != null && response.body() != null) {
            liveData.setValue(response.body());
          }
        }, throwable -> handleError(throwable));
    disposables.add(disposable);
    return liveData;
  }
  
  public static OfferwallLoader getInstance()
  {
    // The volatile field lets this unlocked check see a fully built instance, and the second check
    // inside the lock stops two threads from each creating one.
    if (instance == null) {
      synchronized (OfferwallLoader.class)
      {
        if (instance == null)
        {
          instance = new OfferwallLoader();
        }
      }
    }
    return instance;
  }
  
  // Reports the error and substitutes a result with result_code 999 so subscribers still receive a value.
  public static Response<JsonResult> fallbackResponse(Throwable e) throws Exception
  {
    Logger.logError("devuser error=" + e.toString(), null);
    e.printStackTrace();
    Context context = Common.appContext;
    Toast.makeText(context, context.getResources().getString(StringRes.str_network_error_msg), Toast.LENGTH_LONG).show();
    // Only result_code is set in the parsed body, so a value of 999 separates this substitute from
    // a real reply.
    return Response.success(200, new Gson().fromJson("{\"result_code\":999}", JsonResult.class));
  }
}
