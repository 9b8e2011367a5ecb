/*
 * Keeps a queue of log records as one string in the log_record preferences and uploads it in bulk.
 * saveRecordLog appends each record with a fixed two-character separator and uploads once more
 * than bulkCount records have been saved since the last upload. The timer armed by startBatchTimer
 * uploads when bulkTimeLimit seconds pass. fetchRecordConfig loads the server settings that set
 * both limits, fill EventRecorder's immediate and closed ID lists, and arm the timer.
 */
package in.obtelin.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import in.obtelin.network.ApiClient;
import in.obtelin.app.AppController;
import in.obtelin.common.bean.RecordConfigBean;
import in.obtelin.net.exception.ApiException;
import app.rx2.ApiErrorObserver;
import app.rx2.ApiRequests;

public class RecordBatchUtils {
  private static RxTimer batchTimer = null;
  /**
   * Counts only in memory, so after a restart it starts at 0 even if records remain stored.
   */
  public static int pendingRecordCount = 0;
  public static String recordPrefKey = "log_record_pre";
  /**
   * Defaults of 150 records and 30 seconds apply until the server config replaces them.
   */
  private static int bulkCount = 150;
  private static int bulkTimeLimit = 30;

  private static void startBatchTimer() {
    if (null == batchTimer) {
      batchTimer = new RxTimer();
    }
    // The previous schedule is cancelled before the new one is set; the limit is in seconds,
    // scaled to milliseconds.
    batchTimer.cancel();
    batchTimer.scheduleDelayed(bulkTimeLimit * 1000, RecordBatchUtils::onBatchTimeout);
  }

  public static void saveRecordLog(String record) {
    if (TextUtils.isEmpty(record)) {
      return;
    }

    LogUtils.logInfoArgs("RecordBatchUtils", "saveRecordLog : " + record);
    SharedPreferences recordPre = AppController.appContext.getSharedPreferences("log_record", 0);
    String stored = recordPre.getString(recordPrefKey, "");
    SharedPreferences.Editor editor = recordPre.edit();
    editor.putString(recordPrefKey, stored +
        record + new String(new char[]{'\u0014', '\u0015'}));
    // commit writes synchronously, so an upload started right after reads this record.
    editor.commit();
    pendingRecordCount++;

    // Strictly greater: with a limit of 150, the upload starts on the 151st record.
    if (pendingRecordCount > bulkCount) {
      uploadRecords();
    }
  }

  public static void uploadRecords() {
    // Reset before the request, so a failed upload does not retrigger on the next save.
    pendingRecordCount = 0;
    SharedPreferences recordPre = AppController.appContext.getSharedPreferences("log_record", 0);
    String stored = recordPre.getString(recordPrefKey, null);
    if (!TextUtils.isEmpty(stored)) {
      LogUtils.logInfoArgs("RecordBatchUtils", "uploadRecord : " + stored);
      ApiClient.getInstance().getApiService().postEventBulk(stored)
          .compose(ApiRequests.jsonTransformer())
          .subscribe(new ApiErrorObserver<JsonObject>() {
            @Override
            protected void onApiError(ApiException e) {

            }

            @Override
            public void onNext(JsonObject result) {
              // Removes only the uploaded prefix: if AB was sent and C was appended meanwhile, C
              // stays queued. A failed request removes nothing, so those records go out again next
              // time.
              String current = recordPre.getString(recordPrefKey, "");
              if (current.startsWith(stored)) {
                recordPre.edit().putString(recordPrefKey, current.substring(stored.length())).commit();
              }
            }
          });
    }
  }

  static void setBulkTimeLimit(int bulkTimeLimit) {
    RecordBatchUtils.bulkTimeLimit = bulkTimeLimit;
  }

  static void setBulkCount(int bulkCount) {
    RecordBatchUtils.bulkCount = bulkCount;
  }

  static void restartBatchTimer() {
    startBatchTimer();
  }

  public static void fetchRecordConfig() {
    ApiClient.getInstance().getApiService().getEventConfig().compose(ApiRequests.commonTransformer())
        .subscribe(new ApiErrorObserver<RecordConfigBean>() {
          @Override
          public void onNext(RecordConfigBean recordConfigBean) {
            // Settings apply only when the immediate list is non-empty; otherwise neither the
            // limits, the lists nor the timer change on success.
            if (recordConfigBean != null
                && recordConfigBean.getImmediately() != null
                && recordConfigBean.getImmediately().size() > 0
            ) {
              // Entries are added to the existing lists rather than replacing them.
              EventRecorder.immediateModularIds.addAll(recordConfigBean.getImmediately());
              if (recordConfigBean.getClose() != null && recordConfigBean.getClose().size() > 0) {
                EventRecorder.closeModularIds.addAll(recordConfigBean.getClose());
              }
              RecordBatchUtils.setBulkCount(recordConfigBean.getBulkCount());
              RecordBatchUtils.setBulkTimeLimit(recordConfigBean.getBulkTimeLimit());
              RecordBatchUtils.restartBatchTimer();
            }
          }

          @Override
          protected void onApiError(ApiException e) {
            // On failure the timer still starts, with the current limits.
            RecordBatchUtils.restartBatchTimer();
          }
        });

  }

  private static void onBatchTimeout(long timeout) {
    uploadRecords();
  }
}
