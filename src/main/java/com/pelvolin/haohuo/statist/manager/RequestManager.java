/*
 * Uploads statistic records to the server, either as a batch or as a single record. Each record's
 * JSON text is parsed into a JSONArray, records that fail to parse are logged and left out, and
 * the array's string form is sent with a signature from JPStatistical, an API name chosen by the
 * status, and a GZip-compressed copy through StatistManager.postStaticalData. Database-backed
 * records are deleted as they are gathered, and deletion does not wait for the result of the
 * upload.
 */
package com.pelvolin.haohuo.statist.manager;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.text.TextUtils;

import com.pelvolin.haohuo.db.JPDBUtils;
import com.pelvolin.haohuo.statist.JPStatistical;
import com.pelvolin.haohuo.statist.StatistHanlder;
import com.pelvolin.haohuo.statist.bean.StatistBean;
import com.pelvolin.haohuo.utils.GZipUtils;
import com.pelvolin.haohuo.utils.JPLog;
import com.pelvolin.lib.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求处理类
 */
public class RequestManager {

    public RequestManager() {
    }

    /**
     * The batch form deletes every record from the database (isDB true), including records with
     * empty or unparsable logs, and sends the whole batch under the single status passed in.
     */
    public static void uploadStatistLog(Context context, int status, List<StatistBean> statists) {
        JSONArray arrayLog = new JSONArray();
        if (!Utils.isEmpty(statists)) {
            for (StatistBean statist : statists) {
                String statistical_log = statist.getStatistical_log();
                if (!TextUtils.isEmpty(statistical_log)) {
                    try {
                        JSONObject mJsonObject = new JSONObject(statistical_log);
                        arrayLog.put(mJsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JPLog.e(JPStatistical.TAG, "statist json format error");
                    }
                }
                // Deletion happens here on the calling thread, unlike the single-record form,
                // which posts it to StatistHanlder.
                deleteStatistLog(statist, true);
            }

            // If no record parsed, nothing is sent; a null or empty list skips the whole block.
            if (!Utils.isEmpty(arrayLog)) {
                String statistical_log = arrayLog.toString();
                JPLog.i(JPStatistical.TAG, "status=" + status + " statist statistical_log=" + statistical_log);
                try {
                    // Signing uses the uncompressed JSON string while the body is its compressed
                    // form; any exception from signing, compressing or posting is printed and
                    // dropped.
                    StatistManager.postStaticalData(context,
                            JPStatistical.getInstance().getSignData(statistical_log),
                            getApiContent(status),
                            GZipUtils.compress(statistical_log), status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                JPLog.i(JPStatistical.TAG, "statist log does not contain valid informaiton");
            }
        }
    }

    /**
     * 发送网络请求
     * @param context
     * @param statist
     * 数据bean
     * @param isDB
     * true: 数据来自数据库，需从数据库中删除
     */
    public static void uploadStatistLog(final Context context, final StatistBean statist, final boolean isDB) {
        // A null record does nothing at all, not even a delete.
        if (statist != null) {

            JSONArray arrayLog = new JSONArray();
            String statistical_log = statist.getStatistical_log();
            if (!TextUtils.isEmpty(statistical_log)) {
                try {
                    JSONObject mJsonObject = new JSONObject(statistical_log);
                    arrayLog.put(mJsonObject);
                } catch (JSONException e) {
                    JPLog.e(JPStatistical.TAG, "statist format error");
                    e.printStackTrace();
                }
            }

            // Deletion is posted to StatistHanlder rather than run inline; with isDB false the
            // task does nothing.
            StatistHanlder.getInstance(context).postTask(new Runnable() {
                @Override
                public void run() {
                    deleteStatistLog(statist, isDB);
                }
            });

			// An empty array means the log was empty or failed to parse, so only a message is
			// logged.
			if (!Utils.isEmpty(arrayLog)) {
				String statistical_logs = arrayLog.toString();
				JPLog.i(JPStatistical.TAG, "statist statistical_log=" + statistical_logs);
				try {
					StatistManager.postStaticalData(context, JPStatistical.getInstance().getSignData(statistical_logs),
							getApiContent(statist.getStatus()), GZipUtils.compress(statistical_logs), statist.getStatus());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				JPLog.i(JPStatistical.TAG, "statist log does not contain valid informaiton");
			}
        }
    }

    // 数据来自数据库时，从数据库中删除该条数据
    private static void deleteStatistLog(StatistBean statist, boolean isDB){
        // Only records that came from the database are deleted; a full database during the delete
        // is printed and ignored.
        if (statist != null && isDB) {
            try{
                JPDBUtils.getInstance().deleteStatistById(statist.getId());
            } catch (SQLiteFullException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据status获取接口名
     *
     * @param status
     *            StatistBean.status字段
     * @return 传入的status值没有对应接口则默认为空
     */
    private static String getApiContent(int status) {
        // An unknown status gives an empty API name, which is still passed on to the post; e.g.
        // status 4 and 5 both give app.exposure, and status 0 gives "".
        String api = "";
        switch (status) {
            case 1:
                api = "app.bootstrap";
                break;
            case 2:
                api = "app.pageinfo";
                break;
            case 3:
                api = "app.event";
                break;
            case 4:
                api = "app.exposure";
                break;
            case 5:
                api = "app.exposure";
                break;
            default:
                break;
        }
        return api;
    }

}
