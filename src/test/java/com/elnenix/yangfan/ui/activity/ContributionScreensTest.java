/*
 * Robolectric tests that drive the app's contribution, scoop, audio recording, picture clipping,
 * cat-eye and shake-lottery code against a local BackendServer, which StandIn starts and logs the
 * seed user into before each test and stops after it. Most tests build an activity, wait with
 * StandIn.waitUntil for the asynchronous HTTP answer to reach the views, then check both the UI
 * and the server's JSON data under "interaction" or "upload". Uploads go through the UploadManager
 * singleton: setUp resets it by reflection, and tests that upload call useTheUploadServer first so
 * it sends to this server with its token. Small helpers read ids and rows, confirm dialogs, tap
 * menus and touch points, and advance time.
 */
package com.elnenix.yangfan.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapView;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.bean.CatEyeBean;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.http.bean.PageProgramListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.ui.adapter.MyScoopAdapter;
import com.elnenix.yangfan.ui.adapter.MyWorkAdapter;
import com.elnenix.yangfan.ui.biz.BizCatEye;
import com.elnenix.yangfan.ui.biz.BizCatEyeFragment;
import com.elnenix.yangfan.ui.biz.BizScoopDetailAct;
import com.elnenix.yangfan.ui.biz.BizShakeMobile;
import com.elnenix.yangfan.ui.biz.YFJSInterface;
import com.elnenix.yangfan.upload.storage.UploadManager;
import com.elnenix.yangfan.viewphoto.ViewPhotosActivity;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.server.BackendServer;
import com.galnefen.server.Reply;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The contribution, scoop and interaction screens against the backend stand-in, logged in as the
 * seed user 10001.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ContributionScreensTest.ShadowMicrophone.class)
public class ContributionScreensTest {
    /**
     * Id of the seed user the tests run as; it keys per-user records such as upload records and
     * lottery draw counts, and the restarted server's token is built from it as "oauth-" + UID.
     */
    private static final String UID = "10001";

    /** The microphone: a started recorder writes some sound into its file. */
    @Implements(MediaRecorder.class)
    public static class ShadowMicrophone extends ShadowMediaRecorder {
        /**
         * Runs the shadow's own start, then writes 2048 zero bytes to the recorder's output path,
         * so a stopped recording leaves a file with known content; the scoop editor test compares
         * the uploaded audio against new byte[2048]. A failed write becomes an
         * IllegalStateException, so the test fails at the recording step rather than later.
         */
        @Implementation
        @Override
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[2048]);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Reassigned by the tests that stop and restart the server on the same port, so tearDown stops
     * whichever instance is current.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // logInSeedUser works on the running instance, so it has to follow start.
        server = StandIn.start();
        StandIn.logInSeedUser(server);
        // The upload records of this test's app, not those of an earlier one.
        try {
            // Clearing the static mInstance makes the next UploadManager.getInstance() build a new
            // manager; without it, upload records from an earlier test would show up in the rows
            // counted here, such as the four contributions expected after one upload.
            Field instance = UploadManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() throws Exception {
        // Takes the field as it is now, which may be a server restarted during the test.
        StandIn.stop(server);
    }

    /**
     * Returns the "id" of each entry of the named array in the server's interaction data, in
     * stored order, so a test can check what the server still holds after a delete.
     */
    private List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (Object o : server.data("interaction").getJSONArray(list)) {
            ids.add(((JSONObject) o).getString("id"));
        }
        return ids;
    }

    /** Confirms the CommonDialog shown last. */
    private static void confirm() {
        // Clicks the OK button of the latest ShadowDialog; it must be called right after the
        // action that shows the CommonDialog, or it acts on an older dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_ok).performClick();
    }

    @Test
    public void myContributions_listNewestFirst_deleteKeepsWhatTheServerIsStillStoring() throws Exception {
        // setup() runs the lifecycle up to resume, which starts the list request; rows arrive
        // asynchronously, so the test waits on the item count.
        MyContributionActivity activity = Robolectric.buildActivity(MyContributionActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // Three seed rows; row 0 is the newest and row 2 is c-1001, which shows the newest-first
        // order.
        StandIn.waitUntil("the answer", () -> list.getAdapter().getItemCount() == 3);
        MyWorkAdapter adapter = (MyWorkAdapter) list.getAdapter();
        assertEquals("古城墙航拍", adapter.getMyWorkBean(0).getName());
        assertEquals("c-1001", adapter.getMyWorkBean(2).getId());
        // The edit button is shown only when the list has rows; the server-down and no-data tests
        // expect it GONE.
        assertEquals(View.VISIBLE, activity.getTitleBar().getRightBtn().getVisibility());

        // Edit mode: select the audio (deletable) and the video still being stored, then delete.
        activity.getTitleBar().getRightBtn().performClick();
        // A null view is enough here: in edit mode the position alone selects the row, first the
        // audio and then the video.
        activity.onItemClick(null, 0);
        activity.onItemClick(null, 1);
        activity.findViewById(R.id.contribtn_btn_delete).performClick();
        confirm();
        // Only one of the two selected rows goes, and c-1003 moves to the top;
        // ids("contributions") shows the server still holds c-1003 next to c-1001 and an entry
        // that is not on this user's list.
        StandIn.waitUntil("the answer", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("c-1003", adapter.getMyWorkBean(0).getId());
        assertEquals(Arrays.asList("c-1001", "c-1003", "c-2001"), ids("contributions"));
    }

    @Test
    public void myContributions_anUploadedPictureContributionIsOneRowWithTheServersId() throws Exception {
        // Must come before the upload, or UploadManager would not send to this server.
        useTheUploadServer();
        File picture = new File(AppApplication.getApp().getCacheDir(), "street.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // 30000 zero bytes are enough for UploadManager to treat the file as a picture to
            // upload.
            out.write(new byte[30000]);
        }
        // One path, the column "c1", the user, a title, a time, a place and coordinates; the title
        // "街景" is what the list row shows later.
        UploadManager.getInstance().putMultiImage(new ArrayList<>(Arrays.asList(picture.getPath())), "c1", "扬帆新闻",
                UID, "扬帆读者", "街景", "2026-12-16 10:00:00", "文昌路", "119.43,32.40");
        final JSONObject upload = server.data("upload");
        // The upload data has no "contributions" array until the first upload arrives, hence the
        // null check before counting.
        StandIn.waitUntil("the answer",
                () -> upload.getJSONArray("contributions") != null && upload.getJSONArray("contributions").size() == 1);
        // The id the server gave the upload, expected on the list row instead of any local key.
        String serverId = upload.getJSONArray("contributions").getJSONObject(0).getString("id");

        MyContributionActivity activity = Robolectric.buildActivity(MyContributionActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        // Three seed rows plus the upload; it heads the list as a single row that carries the
        // server's id, status 2 and the upload record key, with no second device-only row.
        StandIn.waitUntil("the answer", () -> list.getAdapter().getItemCount() == 4);
        ContributionBean row = ((MyWorkAdapter) list.getAdapter()).getMyWorkBean(0);
        assertEquals("街景", row.getName());
        assertEquals(serverId, row.getId());
        assertEquals(2, row.getStatus());
        assertFalse(row.getRecordkey().isEmpty());
    }

    @Test
    public void myContributions_serverDown_showsTheError_retryLoads() throws Exception {
        // The port is kept so the restarted server answers at the address the app already uses.
        int port = server.port();
        server.stop();
        final MyContributionActivity activity = Robolectric.buildActivity(MyContributionActivity.class).setup().get();
        final View error = activity.findViewById(R.id.errorView);
        // The request fails against the stopped server, which shows the error view and keeps the
        // edit button hidden.
        StandIn.waitUntil("the answer", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.getTitleBar().getRightBtn().getVisibility());

        server = BackendServer.start(port);
        // The restarted server starts without the login, so the token the app still holds is put
        // on its first user.
        server.data("users").getJSONArray("users").getJSONObject(0).put("oauth_token", "oauth-" + UID);
        // A click on the error view retries the load, which now returns the three seed rows.
        error.performClick();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        StandIn.waitUntil("the answer", () -> list.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void myContributions_none_showsNoDataWithoutEditing() throws Exception {
        // A second user with its own token; switching the app to that token makes the list request
        // answer with no contributions.
        JSONObject other = new JSONObject();
        other.put("uid", "10003");
        other.put("oauth_token", "oauth-10003");
        server.data("users").getJSONArray("users").add(other);
        SettingDao.getDao().setKeyValue(ConfigType.KEY_OAUTH_TOKEN, "oauth-10003");
        final MyContributionActivity activity = Robolectric.buildActivity(MyContributionActivity.class).setup().get();
        // With no rows, the no-data view shows, and the edit button and the loading view are
        // hidden.
        StandIn.waitUntil("the answer", () -> activity.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.getTitleBar().getRightBtn().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loadView).getVisibility());
    }

    @Test
    public void myScoops_listTheUsersOwn_deleteOneOnTheServer() throws Exception {
        // The user's two seed scoops, newest first with s-1002 on top.
        MyScoopActivity activity = Robolectric.buildActivity(MyScoopActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.swipe_target);
        StandIn.waitUntil("the answer", () -> list.getAdapter().getItemCount() == 2);
        MyScoopAdapter adapter = (MyScoopAdapter) list.getAdapter();
        assertEquals("s-1002", adapter.getMyWorkBean(0).getId());

        // Asks to delete row 0; the delete request is sent only once confirm() clicks OK.
        activity.onDelClick(0);
        confirm();
        StandIn.waitUntil("the answer", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("s-1001", adapter.getMyWorkBean(0).getId());
        // The delete reached the server, not just the list: its scoops array no longer has s-1002.
        assertFalse(ids("scoops").contains("s-1002"));
    }

    @Test
    public void myScoops_withAnInvalidToken_showTheErrorView() throws Exception {
        // A token the server does not know makes the list request fail, which shows the error view
        // and hides the loading view.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_OAUTH_TOKEN, "expired");
        final MyScoopActivity activity = Robolectric.buildActivity(MyScoopActivity.class).setup().get();
        StandIn.waitUntil("the answer", () -> activity.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loadView).getVisibility());
    }

    @Test
    public void myScoops_serverDown_stillListTheScoopsOnThisDevice() throws Exception {
        // The upload settings are set while the server is still running, since useTheUploadServer
        // reads its parameters and port.
        useTheUploadServer();
        server.stop();
        // A scoop with no attachments, recorded on the device while the server is down.
        UploadManager.getInstance().putScoopFile(new ArrayList<>(), "路灯不亮", "文昌路", "", "13800000001");
        final MyScoopActivity activity = Robolectric.buildActivity(MyScoopActivity.class).setup().get();
        StandIn.waitUntil("the answer", () -> activity.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        MyScoopAdapter adapter = (MyScoopAdapter) ((RecyclerView) activity.findViewById(R.id.swipe_target)).getAdapter();
        // Although the request failed, the device's record is still listed, at row 0.
        assertEquals(0, row(adapter, "路灯不亮"));
    }

    @Test
    public void scoopPage_showsTheColumnsUnderItsColumn_scoopingAsksForALogin() throws Exception {
        List<ColumnEntity> columns = new ArrayList<>();
        // Each column's parent id is the first digit of its id, so 401 and 402 fall under column
        // "4" and 501 under "5".
        for (String[] c : new String[][]{{"401", "民生报料"}, {"402", "交通报料"}, {"501", "别的栏目"}}) {
            ColumnEntity column = new ColumnEntity();
            column.setId(c[0]);
            column.setName(c[1]);
            column.setParentId(c[0].substring(0, 1));
            column.setDisplay(1);
            columns.add(column);
        }
        // Replaces the stored columns with these three, so the pager sees only them.
        CategoryDao.getDao().batchDelAndInsertColumns(columns);
        // Clearing the token and user id logs the app out, which the scoop button checks below.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_OAUTH_TOKEN, "");
        SettingDao.getDao().setKeyValue(ConfigType.KEY_USER_ID, "");

        // Column "4" makes the pager show its two children, 401 and 402, in that order.
        Intent intent = new Intent(AppApplication.getApp(), ScoopActivity.class).putExtra(ScoopActivity.SCOOP_COLUMNID, "4");
        ScoopActivity activity = Robolectric.buildActivity(ScoopActivity.class, intent).setup().get();
        // Runs the work the activity posted to the main looper, so the pager adapter is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("交通报料", pager.getAdapter().getPageTitle(1).toString());

        activity.findViewById(R.id.scoop_btn).performClick();
        // Logged out, the scoop button opens the login screen instead of the editor.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scoopEditor_aTextTwoPicturesAndARecording_goUpAndShowInMyScoops() throws Exception {
        useTheUploadServer();
        // The controller is kept so pause() and resume() can make the list load again later.
        ActivityController<MyScoopActivity> mine = Robolectric.buildActivity(MyScoopActivity.class,
                new Intent(AppApplication.getApp(), MyScoopActivity.class)).setup();
        final RecyclerView list = (RecyclerView) mine.get().findViewById(R.id.swipe_target);
        StandIn.waitUntil("the answer", () -> list.getAdapter().getItemCount() == 2);
        // The scoop button starts the editor; its intent is used to build ScoopEditActivity below.
        mine.get().findViewById(R.id.scoop_btn).performClick();
        ScoopEditActivity editor = Robolectric.buildActivity(ScoopEditActivity.class,
                shadowOf(mine.get()).getNextStartedActivity()).setup().get();
        ((EditText) editor.findViewById(R.id.scoop_edit_content)).setText("运河边路灯倒了");

        // A picture from the gallery, one taken with the camera into the file it is handed, then a recording.
        File picked = new File(AppApplication.getApp().getCacheDir(), "street.jpg");
        // Fill value 1 and size 20000 make this file's bytes distinct from the camera picture's,
        // so each upload can be matched to its source.
        Files.write(picked.toPath(), bytes(20000, 1));
        editor.findViewById(R.id.scoop_edit_picture).performClick();
        tapMenu("从相册选择");
        // The gallery entry starts an activity for a result; answering with the file's Uri stands
        // in for the user's pick.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        editor.findViewById(R.id.scoop_edit_picture).performClick();
        tapMenu("拍照");
        Intent toCamera = shadowOf(editor).getNextStartedActivityForResult().intent;
        Uri photo = toCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera gets a content Uri to write into, not a file path.
        assertEquals("content", photo.getScheme());
        try (OutputStream out = editor.getContentResolver().openOutputStream(photo)) {
            // Writes what the camera would save, 20001 bytes of 2, through the content resolver,
            // where the editor reads it back.
            out.write(bytes(20001, 2));
        }
        // The camera's result carries no data; the picture is already in the Uri handed out.
        shadowOf(editor).receiveResult(toCamera, Activity.RESULT_OK, null);
        editor.findViewById(R.id.scoop_edit_audio).performClick();
        Intent toRecorder = shadowOf(editor).getNextStartedActivityForResult().intent;
        RecordAudioActivity recorder = Robolectric.buildActivity(RecordAudioActivity.class, toRecorder).setup().get();
        // The first click starts recording, so ShadowMicrophone writes its 2048 bytes; the second
        // click stops it.
        recorder.findViewById(R.id.record_btn).performClick();
        recorder.findViewById(R.id.record_btn).performClick();
        recorder.findViewById(R.id.commit_btn).performClick();
        // The recorder's own result code and intent are passed back to the editor, just as the
        // system would deliver them.
        shadowOf(editor).receiveResult(toRecorder, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        // The three and the add button.
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.scoop_edit_attach)).getAdapter().getItemCount());

        // The title bar's right button submits the scoop, which finishes the editor.
        editor.getTitleBar().getRightBtn().performClick();
        assertTrue(editor.isFinishing());
        // Pausing and resuming the list reloads it so the new scoop appears; the wait ends once
        // its row reaches status 2.
        mine.pause().resume();
        final MyScoopAdapter adapter = (MyScoopAdapter) list.getAdapter();
        StandIn.waitUntil("the upload", () -> row(adapter, "运河边路灯倒了") >= 0
                && adapter.getMyWorkBean(row(adapter, "运河边路灯倒了")).getStatus() == 2);

        // The stand-in holds the scoop with its three files.
        mine.pause().resume();
        // The server may store the scoop before all attachments are in, hence the wait for three
        // entries.
        StandIn.waitUntil("the answer", () -> serverScoop("运河边路灯倒了") != null
                && serverScoop("运河边路灯倒了").getJSONArray("attachList").size() == 3);
        JSONObject held = serverScoop("运河边路灯倒了");
        // Expected in attachment order: the gallery picture, the camera picture, then the
        // recording from ShadowMicrophone, with the vSubType each should carry.
        byte[][] sent = {bytes(20000, 1), bytes(20001, 2), new byte[2048]};
        String[] kinds = {"63", "63", "62"};
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) server.data("upload").get("files");
        for (int i = 0; i < sent.length; i++) {
            JSONObject attach = held.getJSONArray("attachList").getJSONObject(i);
            assertEquals(kinds[i], attach.getString("vSubType"));
            // Stripping server.baseUrl() from playUrl leaves the key under which the upload server
            // keeps the file's bytes.
            assertArrayEquals(sent[i], files.get(attach.getString("playUrl").substring(server.baseUrl().length())));
        }
        // Opened again, its row (the device's record) shows the stand-in's state.
        MyScoopActivity again = Robolectric.buildActivity(MyScoopActivity.class).setup().get();
        // A new MyScoopActivity builds its rows from the device's records, whose state is updated
        // from the server's answer.
        MyScoopAdapter rows = (MyScoopAdapter) ((RecyclerView) again.findViewById(R.id.swipe_target)).getAdapter();
        StandIn.waitUntil("its state", () -> row(rows, "运河边路灯倒了") >= 0
                && rows.getMyWorkBean(row(rows, "运河边路灯倒了")).getPublishState() == 4);
    }

    @Test
    public void scoopDetail_aTappedScoopShowsItsTextAndPictures_anotherUsersUnpublishedIsNoData() throws Exception {
        useTheUploadServer();
        // Two pictures of 5000 bytes, filled with 1 and 2, so the second can be told apart from
        // the first.
        ArrayList<ScoopActtachBean> pictures = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File f = new File(AppApplication.getApp().getCacheDir(), "bridge" + i + ".jpg");
            Files.write(f.toPath(), bytes(5000, i));
            ScoopActtachBean attach = new ScoopActtachBean();
            attach.setPlayUrl(f.getPath());
            attach.setvSubType("63");
            pictures.add(attach);
        }
        // The key lists before and after the call differ by this scoop's upload key, which
        // removeAll leaves in added.
        List<String> keys = UploadManager.getInstance().getUploadKeyList();
        UploadManager.getInstance().putScoopFile(pictures, "桥上有人钓鱼", "文昌桥", "", "13800000001");
        final List<String> added = UploadManager.getInstance().getUploadKeyList();
        added.removeAll(keys);
        // Waits on the device's upload record for this user reaching state 2 before the list is
        // opened.
        StandIn.waitUntil("the upload",
                () -> UploadManager.getInstance().getScoopFileRecordBean(added.get(0), UID).getState() == 2);
        MyScoopActivity mine = Robolectric.buildActivity(MyScoopActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.swipe_target);
        final MyScoopAdapter adapter = (MyScoopAdapter) list.getAdapter();
        // Two seed scoops plus this one.
        StandIn.waitUntil("the answer", () -> adapter.getItemCount() == 3);

        // Without measure and layout the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Tapping the row starts ScoopDetailActivity, whose intent builds the detail below.
        list.findViewHolderForAdapterPosition(row(adapter, "桥上有人钓鱼")).itemView.performClick();
        final ScoopDetailActivity detail = Robolectric.buildActivity(ScoopDetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the answer",
                () -> detail.findViewById(R.id.scoop_detail_content_layout).getVisibility() == View.VISIBLE);
        assertEquals("桥上有人钓鱼", ((TextView) detail.findViewById(R.id.scoop_detail_text)).getText().toString());
        ViewGroup attachments = (ViewGroup) detail.findViewById(R.id.scoop_detail_attach_layout);
        // One view per uploaded picture.
        assertEquals(2, attachments.getChildCount());
        attachments.getChildAt(1).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ViewPhotosActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer opens on the tapped picture, index 1.
        assertEquals(1, viewer.getIntExtra(ViewPhotosActivity.KEY_IMAGE_SELECT_INDEX, -1));
        List<String> shown = viewer.getStringArrayListExtra(ViewPhotosActivity.KEY_IMAGE_LIST);
        @SuppressWarnings("unchecked")
        Map<String, byte[]> files = (Map<String, byte[]>) server.data("upload").get("files");
        // The second URL the viewer gets points at the server's copy of bridge2.jpg, bytes(5000,
        // 2).
        assertArrayEquals(bytes(5000, 2), files.get(shown.get(1).substring(server.baseUrl().length())));
        detail.getTitleBar().getRightBtn().performClick();
        // The title bar's right button opens a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // s-2002 is another user's unpublished scoop; its detail shows no data, and the content
        // and loading views are hidden.
        GotoActivityHelper.gotoScoopDetailActivity(detail, "s-2002");
        final ScoopDetailActivity other = Robolectric.buildActivity(ScoopDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the answer", () -> other.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.findViewById(R.id.scoop_detail_content_layout).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.loadView).getVisibility());
    }

    @Test
    public void scoopDetail_serverDown_showsTheError_retryShowsThePublishedScoop() throws Exception {
        // Same port kept, as in the contributions retry test, so the retry reaches the restarted
        // server.
        int port = server.port();
        server.stop();
        Intent intent = new Intent(AppApplication.getApp(), ScoopDetailActivity.class).putExtra(ScoopDetailActivity.SCOOP_ID, "s-2001");
        final ScoopDetailActivity detail = Robolectric.buildActivity(ScoopDetailActivity.class, intent).setup().get();
        final View error = detail.findViewById(R.id.errorView);
        StandIn.waitUntil("the answer", () -> error.getVisibility() == View.VISIBLE);

        server = BackendServer.start(port);
        // The restarted server has no login until it is done again.
        StandIn.logInSeedUser(server);
        // Clicking the error view loads s-2001 again, which the server now returns as published
        // with its text.
        error.performClick();
        StandIn.waitUntil("the answer",
                () -> detail.findViewById(R.id.scoop_detail_content_layout).getVisibility() == View.VISIBLE);
        assertEquals("东关街人很多", ((TextView) detail.findViewById(R.id.scoop_detail_text)).getText().toString());
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Points the app's uploads at the stand-in's upload server with its upload token. */
    private void useTheUploadServer() {
        // Finds the system parameter named "apptoken" and stores its value as the app's pass token
        // for uploads.
        for (Object o : server.data("system").getJSONArray("params")) {
            if ("apptoken".equals(((JSONObject) o).getString("name"))) {
                SettingDao.getDao().setKeyValue(ConfigType.KEY_PASS_TOKEN, ((JSONObject) o).getString("value"));
            }
        }
        // The upload address is host and port, with no scheme.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "127.0.0.1:" + server.port());
    }

    /** The scoop with this text as the stand-in keeps it, or null. */
    private JSONObject serverScoop(String text) {
        // Holds the data object's monitor while scanning, so a writer that locks the same object
        // cannot change the scoops array mid-loop; returns the first match by content.
        JSONObject data = server.data("interaction");
        synchronized (data) {
            for (Object o : data.getJSONArray("scoops")) {
                if (text.equals(((JSONObject) o).getString("content"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    /** The position of the scoop with this text in the list, or -1. */
    private static int row(MyScoopAdapter adapter, String text) {
        // A linear scan on publish content; the waitUntil lambdas check for -1 before calling
        // getMyWorkBean.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (text.equals(adapter.getMyWorkBean(i).getPublishContent())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A buffer of size bytes, each set to value; bytes(5000, 2) is 5000 bytes of 2.
     */
    private static byte[] bytes(int size, int value) {
        byte[] b = new byte[size];
        Arrays.fill(b, (byte) value);
        return b;
    }

    /** Taps the entry with this text in the menu shown last. */
    private static void tapMenu(String text) {
        // Collects the views whose text matches in the latest dialog's window and clicks the
        // first; if nothing matches, get(0) throws.
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void scoopDetail_filterImages_takesTheHttpSourcesOfImgTags() {
        // Two http img sources, the second with a class before src, and a data: source that must
        // be left out.
        String html = "<p>积水</p><img src=\"http://a.example/1.jpg\" width=\"10\"><img class=\"x\" src=\"http://a.example/2.png\"/>"
                + "<img src=\"data:image/png;base64,AAAA\">";
        assertEquals(Arrays.asList("http://a.example/1.jpg", "http://a.example/2.png"), BizScoopDetailAct.filterImages(html));
        // HTML with no img tag gives an empty list.
        assertTrue(BizScoopDetailAct.filterImages("<p>no pictures</p>").isEmpty());
    }

    @Test
    public void recordAudio_startStopKeepsTheRecording_cancelDropsIt() {
        RecordAudioActivity activity = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        TextView record = (TextView) activity.findViewById(R.id.record_btn);
        View cancel = activity.findViewById(R.id.cancel_btn);
        View commit = activity.findViewById(R.id.commit_btn);

        // The first click starts recording: the label empties, and commit shows but stays
        // disabled, as does the title bar's right button.
        record.performClick();
        assertEquals("", record.getText().toString());
        assertEquals(View.VISIBLE, commit.getVisibility());
        assertFalse(commit.isEnabled());
        assertFalse(activity.getTitleBar().getRightBtn().isEnabled());

        // The second click stops recording: the label changes, commit turns on, and one file is in
        // the record folder.
        record.performClick();
        assertEquals("重新录", record.getText().toString());
        assertTrue(commit.isEnabled());
        File dir = new File(AppApplication.getApp().getExternalFilesDir(null), "record");
        assertEquals(1, dir.listFiles().length);

        // A kept recording is dropped only after confirming.
        cancel.performClick();
        // Cancel asks first; only after OK is the label reset and the file removed.
        confirm();
        assertEquals("开始录", record.getText().toString());
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void clipPicture_writesTheFramedPartAtTheAskedSize() throws Exception {
        // A wide picture; the square frame takes its middle.
        Bitmap source = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        File original = new File(AppApplication.getApp().getCacheDir(), "original.png");
        try (FileOutputStream out = new FileOutputStream(original)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(AppApplication.getApp().getCacheDir(), "head/cropped_head_icon.png");
        Intent intent = new Intent(AppApplication.getApp(), ClipPictureActivity.class)
                .putExtra("image_path_original", original.getAbsolutePath())
                .putExtra("clip_width", 480).putExtra("clip_height", 480)
                .putExtra("image_path_after_crop", output.getAbsolutePath());
        // The intent names the source, the clip size and where to write the result.
        ClipPictureActivity activity = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().get();

        activity.findViewById(R.id.clip_ok_btn).performClick();
        // OK writes the clip, returns RESULT_OK and echoes the output path in the result.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output.getAbsolutePath(),
                shadowOf(activity).getResultIntent().getStringExtra("image_path_after_crop"));
        Bitmap clipped = BitmapFactory.decodeFile(output.getAbsolutePath());
        // The saved file decodes at exactly the asked size.
        assertEquals(480, clipped.getWidth());
        assertEquals(480, clipped.getHeight());
    }

    @Test
    public void clipPicture_withoutAPicture_cancels() {
        Intent intent = new Intent(AppApplication.getApp(), ClipPictureActivity.class)
                .putExtra("image_path_original", "/no/such.png")
                .putExtra("clip_width", 480).putExtra("clip_height", 480)
                .putExtra("image_path_after_crop", "/tmp/never.png");
        // A source that does not exist makes the activity cancel and finish during setup.
        ClipPictureActivity activity = Robolectric.buildActivity(ClipPictureActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void catEye_listsTheChannelsOpenPrograms() throws Exception {
        Intent intent = new Intent(AppApplication.getApp(), CatEyeActivity.class)
                .putExtra(BizCatEye.KEY_CHANNELID, "cateye-1")
                .putExtra(BizCatEye.KEY_TITLE, "城市猫眼")
                .putExtra(BizCatEye.KEY_TYPE, BizCatEye.VALUE_LIST_TYPE);
        // The list type shows the channel's open programs in a list, with the map hidden.
        CatEyeActivity activity = Robolectric.buildActivity(CatEyeActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_cateyes);
        StandIn.waitUntil("the answer", () -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.bmapView).getVisibility());
    }

    @Test
    public void catEyeMap_showsTheServersPointsAsMarkers_aTapSwitchesTheVideo() throws Exception {
        // The program as the server lists it, with its cameras.
        final List<ProgramBean> programs = new ArrayList<>();
        // Loads the channel's program list straight through HttpRequestManager, first page of ten
        // with status 0, to get the same ProgramBean the app would pass to the fragment.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramListRequest();
        HttpRequestManager.addRequestParams(request, Arrays.asList(new NameValuePair("idx", 0),
                new NameValuePair("size", 10), new NameValuePair("channelId", "cateye-1"), new NameValuePair("status", 0)));
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            public void onStart(int what) {
            }

            public void onSucceed(int what, Response<BaseRespBean> response) {
                // The callback fills programs; the wait below ends once the first page has
                // arrived.
                programs.addAll(response.get().parseData(PageProgramListBean.class).getRows());
            }

            public void onFailed(int what, Response<BaseRespBean> response) {
            }

            public void onFinish(int what) {
            }
        });
        StandIn.waitUntil("the answer", () -> !programs.isEmpty());

        final List<Message> messages = new ArrayList<>();
        // A bare FragmentActivity hosts the fragment, with the first program as its "key_data"
        // argument.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CatEyeFragment fragment = new CatEyeFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_data", programs.get(0));
        fragment.setArguments(args);
        // Each message is copied with Message.obtain, since the Looper recycles the original once
        // it has been handled.
        fragment.setBaseHandler(new BaseHandler(this, msg -> messages.add(Message.obtain(msg))));
        // commitNow attaches the fragment at once, so getView() is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView().findViewById(R.id.lv_cateyes);
        assertEquals(2, list.getAdapter().getCount());

        // The style icon switches the fragment from the list to the map.
        fragment.getView().findViewById(R.id.cateye_style_iv).performClick();
        MapView map = (MapView) fragment.getView().findViewById(R.id.bmapView);
        // A 400 by 400 size puts the map's centre at (200, 200), the point the tap offsets are
        // measured from.
        map.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 400, 400);
        // Camera v-2 is 0.01 degree east of the centre: at zoom 13 that is 58 px right.
        tap(map, 200 + 58, 198);
        // Runs the message posted by the marker tap before counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(BizCatEyeFragment.MSG_CATEYE_PROGRAMSWITCH, messages.get(0).what);
        // The message carries the tapped camera's bean.
        assertEquals("文昌阁西", ((CatEyeBean) messages.get(0).obj).getProgramname());
        // A tap on the empty map switches nothing.
        tap(map, 20, 20);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one message: the tap at (20, 20) hit no marker.
        assertEquals(1, messages.size());
    }

    private static void tap(View view, float x, float y) {
        // A down and an up at the same time and place, which the map reads as a tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void shake_drawsTheLotteryForTheUser_untilTheDrawsAreUsed() throws Exception {
        SensorManager sensors = (SensorManager) AppApplication.getApp().getSystemService(Context.SENSOR_SERVICE);
        // A shadow accelerometer registered with the SensorManager, so the shake code finds one
        // and the events below reach its listeners.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        final List<ShakeLotteryBean> results = new ArrayList<>();
        BizShakeMobile shake = new BizShakeMobile();
        // {0} in the address is filled with the user's token for each draw.
        shake.init(AppApplication.getApp(), server.baseUrl() + "/api/shake/lottery?accesstoken={0}");
        shake.setShakeCallback(new BizShakeMobile.ShakeCallback() {
            public boolean onShake() {
                return true;
            }

            public void onSuccess(ShakeLotteryBean bean) {
                results.add(bean);
            }

            public void onFail() {
                // A failed draw is recorded as null, so it still counts toward the wait on
                // results.
                results.add(null);
            }
        });
        // Must come before the shakes; it is what lets BizShakeMobile react to them.
        shake.onPageResumed();

        for (int draw = 1; draw <= 3; draw++) {
            shakeHand(sensors, accelerometer);
            final int expected = draw;
            // Waits for each draw's answer before the next shake, so the answers line up with
            // draws 1, 2 and 3.
            StandIn.waitUntil("the answer", () -> results.size() == expected);
        }
        // The first draw wins; the second answers code 3; the third says the draws are used up.
        assertEquals(0, results.get(0).getCode());
        assertEquals("恭喜您抽中电影票一张", results.get(0).getMsg());
        assertEquals(3, results.get(1).getCode());
        assertEquals("您的抽奖次数已用完", results.get(2).getMsg());
        // Ends the BizShakeMobile session before the server is stopped.
        shake.release();
    }

    @Test
    public void popDialogue_drawsWithTheUsersToken_whichNoOtherServerGets() throws Exception {
        // A plain activity and WebView host the JavaScript interface; its other arguments are not
        // used here.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WebView web = new WebView(page);
        YFJSInterface js = new YFJSInterface(page, null, web, null);
        // The page asks for a draw at this server's lottery address, with "drawn" as the callback
        // to call with the answer.
        js.popdialogue("{\"url\":\"" + server.baseUrl() + "/api/shake/lottery?accesstoken={0}\",\"callback\":\"drawn\"}");
        // The answer comes back as a javascript: URL loaded into the WebView, which calls the
        // named callback.
        StandIn.waitUntil("the answer", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:drawn("));
        // The server counts one draw for this user, so the request carried the user's token.
        assertEquals(1, server.data("interaction").getJSONObject("lottery").getJSONObject("draws").getIntValue(UID));

        // The page names an address on another server: that server gets no token.
        BackendServer other = BackendServer.start(0);
        // Copy-on-write because the route handler adds from the server's thread while the test
        // reads.
        List<String> tokens = new CopyOnWriteArrayList<>();
        // routeUnsigned answers without any login and records the accesstoken the call brings, or
        // the default given to param.
        other.routeUnsigned("/draw", call -> {
            tokens.add(call.param("accesstoken", ""));
            return Reply.json(JSONObject.parseObject("{\"code\":3,\"msg\":\"很遗憾，没有中奖\"}"));
        });
        try {
            js.popdialogue("{\"url\":\"" + other.baseUrl() + "/draw?accesstoken={0}\",\"callback\":\"drawn2\"}");
            StandIn.waitUntil("the answer", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:drawn2("));
        } finally {
            // Stopped even if the wait fails, so its port is freed.
            other.stop();
        }
        // The other server got one call, and its accesstoken was the default passed to param, so
        // no token of the user's was in the request.
        assertEquals("the tokens the other server got", Arrays.asList(""), tokens);
    }

    /** A still reading, then a hard jolt 80 ms later, a second after the last shake. */
    private static void shakeHand(SensorManager sensors, Sensor accelerometer) throws Exception {
        // The one-second gap keeps this shake apart from the one before it.
        pass(1000);
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{0, 0, 9.8f}).build());
        pass(80);
        // 80 ms later a hard jolt on all three axes.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{40, 30, -30}).build());
    }

    /** Lets time pass, on the device's clock and the real one. */
    private static void pass(long millis) throws InterruptedException {
        // Moves the Robolectric clock and also sleeps real time, so code that reads either clock
        // sees the same gap.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }
}
