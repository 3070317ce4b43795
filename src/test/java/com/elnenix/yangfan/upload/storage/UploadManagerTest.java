/*
 * Runs uploads through UploadManager against a local BackendServer that StandIn starts, then
 * checks what that server kept, covering direct, resumable slice, multi-image, scoop and
 * other-file uploads. setUp points the upload settings at the server's port, logs in the seed user
 * and resets the UploadManager singleton. Each test then queues work through UploadManager and
 * polls with StandIn.waitUntil until a record state, callback or broadcast shows the upload ended.
 * It then compares the server's data, and the files fetched back from it, with the local files.
 * Some tests replace the slice-upload route so that a slice is lost or refused.
 */
package com.elnenix.yangfan.upload.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.StandIn;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.bean.ContributionBean;
import com.elnenix.yangfan.http.bean.ScoopActtachBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.http.bean.UploadDirectBean;
import com.elnenix.yangfan.upload.storage.persistent.FileRecordBean;
import com.elnenix.yangfan.upload.storage.persistent.ScoopFileRecordBean;
import com.galnefen.server.BackendServer;
import com.galnefen.server.Reply;
import com.galnefen.server.UploadRoutes;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Uploads through UploadManager to the backend stand-in, which keeps the bytes it receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    /**
     * Owner id for every record these tests create; the per-user lookups on UploadManager and the
     * UI managers are keyed by it.
     */
    private static final String UID = "10001";
    /**
     * Slice size the tests assume, 262144 bytes; file sizes are built from it so that uploads
     * split into a known number of slices.
     */
    private static final int CHUNK = 256 * 1024;

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, so data("upload") starts empty and earlier routes are gone.
        server = StandIn.start();
        SettingDao settings = SettingDao.getDao();
        // The pass token comes from the server's own system params, so the signed requests match
        // what the server expects; one test overwrites it afterwards to force a rejection.
        settings.setKeyValue(ConfigType.KEY_PASS_TOKEN, systemParam("apptoken"));
        settings.setKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "127.0.0.1:" + server.port());
        settings.setKeyValue(ConfigType.KEY_FILE_PROCESS_URL, "127.0.0.1:" + server.port());
        // The callback URL is absolute, while the upload and process URLs above are host:port
        // only.
        settings.setKeyValue(ConfigType.KEY_CALL_BACK, server.baseUrl() + "/api/upload/callback");
        StandIn.logInSeedUser(server);
        // Runs after the settings are written, so the first getInstance in each test builds a
        // manager that sees this server.
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop(server);
    }

    /**
     * Linear search of the server's "system" params by name; a missing name fails the test with
     * that name as the message.
     */
    private String systemParam(String name) {
        for (Object o : server.data("system").getJSONArray("params")) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                return ((JSONObject) o).getString("value");
            }
        }
        throw new AssertionError(name);
    }

    /** Forgets the uploaders of this process, as a restart of the app does; the records stay. */
    private static void newProcess() throws Exception {
        // Clears the static singleton by reflection, so the next UploadManager.getInstance()
        // builds a new manager with no live uploaders.
        Field instance = UploadManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static File file(String name, int size, long seed) throws Exception {
        // Bytes come from a seeded Random, so the same seed and size always give the same content,
        // and a reused file name is simply overwritten.
        byte[] bytes = new byte[size];
        new Random(seed).nextBytes(bytes);
        File f = new File(AppApplication.getApp().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        return f;
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so the
            // loop stops only at the end.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Set difference of record keys before and after a put call; the assert makes the test fail if
     * the call created no record or more than one.
     */
    private static String newRecordKey(List<String> before) {
        // Copied, because removeAll would otherwise act on the list the manager returned.
        List<String> keys = new ArrayList<>(UploadManager.getInstance().getUploadKeyList());
        keys.removeAll(before);
        assertEquals(1, keys.size());
        return keys.get(0);
    }

    /**
     * Looks up the UI row for a record key; a missing row is a test failure, not null.
     */
    private static ContributionBean beanOf(UploadUIManager ui, String key) {
        for (ContributionBean bean : ui.getMyWorkBeanList()) {
            if (key.equals(bean.getRecordkey())) {
                return bean;
            }
        }
        throw new AssertionError("no bean for " + key);
    }

    @Test
    public void directUploadLeavesTheSameBytesOnTheServer() throws Exception {
        File f = file("avatar.jpg", 70000, 1);
        final AtomicReference<Response> answer = new AtomicReference<>();

        // The callback only stores the response; the test thread polls for it below.
        UploadManager.getInstance().putDirectUploader(f.getPath(), (what, response) -> answer.set(response));
        StandIn.waitUntil("the upload", () -> answer.get() != null);

        // The response body is read as UploadDirectBean, and its file path is the public URL
        // fetched below.
        String url = ((UploadDirectBean) answer.get().get()).getFilepath();
        assertNotNull(url);
        assertArrayEquals(Files.readAllBytes(f.toPath()), fetch(url));
    }

    @Test
    public void sliceUploadResumesFromTheRecordedProgressAfterALostSlice() throws Exception {
        File f = file("clip.mp4", 2 * CHUNK + 10000, 2);
        // The answer to the second slice is lost, after the stand-in stored it.
        final List<String> writes = Collections.synchronizedList(new ArrayList<String>());
        final AtomicInteger creates = new AtomicInteger();
        // Wraps the real slice route: UploadRoutes.sliceUpload runs first, so the server stores
        // every slice before the second write's answer is swapped for a 500. The client therefore
        // sees a failure for bytes that already arrived.
        server.routeUnsigned("/filesliceupload", call -> {
            Reply reply = UploadRoutes.sliceUpload(call);
            if ("create".equals(call.param("method"))) {
                creates.incrementAndGet();
            } else if ("write".equals(call.param("method"))) {
                writes.add(call.param("range"));
                if (writes.size() == 2) {
                    return Reply.status(500, "connection reset");
                }
            }
            return reply;
        });
        List<String> before = UploadManager.getInstance().getUploadKeyList();

        UploadManager.getInstance().putResumeUploader(f.getPath(), "c1", "channel", UID, "reader", "clip",
                "2026-12-17 10:00:00", "address", "1.0,2.0", 1, "12");
        final String key = newRecordKey(before);
        // The upload must stop in the error state, not hang, after the lost answer.
        StandIn.waitUntil("the upload", () -> UploadManager.getInstance().getFileRecordBean(key, UID).getState()
                == UploadConstans.UPLOAD_STATE_ERROR);
        // Only the first slice was acknowledged, so the recorded offset is one chunk, not two.
        assertEquals(CHUNK, UploadManager.getInstance().getFileRecordBean(key, UID).getOffset());

        // The app starts again and the user resumes the upload from the list of contributions.
        newProcess();
        // Built after newProcess, so its rows come from the stored records alone.
        final UploadUIManager ui = new UploadUIManager(UID);
        ContributionBean bean = beanOf(ui, key);
        // Nothing uploads it in this process yet: it shows paused, at the recorded progress.
        assertEquals(UploadConstans.UPLOAD_STATE_PAUSE, bean.getStatus());
        // Worked: the file is 2*262144+10000 = 534288 bytes, and 262144*100/534288 truncates to 49
        // percent.
        assertEquals(CHUNK * 100 / f.length(), bean.getProgress());
        // Rows are per user: another uid sees none of this upload.
        assertTrue(new UploadUIManager("10002").getMyWorkBeanList().isEmpty());
        ui.startResumeUploader(key);
        StandIn.waitUntil("the upload", () -> beanOf(ui, key).getStatus() == UploadConstans.UPLOAD_STATE_FINISH);

        // A single create: resuming reuses the upload session instead of starting a new one.
        assertEquals(1, creates.get());
        // Expected ranges are 0-262143, then 262144-524287 twice (lost, then resent from the
        // recorded offset), then 524288-534287.
        assertEquals(Arrays.asList("0-" + (CHUNK - 1), CHUNK + "-" + (2 * CHUNK - 1), CHUNK + "-" + (2 * CHUNK - 1),
                2 * CHUNK + "-" + (f.length() - 1)), writes);
        FileRecordBean record = UploadManager.getInstance().getFileRecordBean(key, UID);
        // The row's old URL is the remote URL stored in the record, and fetching it returns the
        // whole file.
        assertEquals(record.getRemoteurl(), bean.getOldUrl());
        assertArrayEquals(Files.readAllBytes(f.toPath()), fetch(bean.getOldUrl()));
    }

    @Test
    public void multiImageUploadReportsEachPictureAndSubmitsTheirAddresses() throws Exception {
        final ArrayList<String> paths = new ArrayList<>();
        // The first picture is larger than one chunk, so it needs two slices; the other two fit in
        // one.
        final int[] sizes = {CHUNK + 5000, 30000, 40000};
        for (int i = 0; i < sizes.length; i++) {
            paths.add(file("pic" + i + ".jpg", sizes[i], 10 + i).getPath());
        }
        List<String> before = UploadManager.getInstance().getUploadKeyList();

        UploadManager.getInstance().putMultiImage(paths, "c1", "channel", UID, "reader", "pictures",
                "2026-12-17 10:00:00", "address", "1.0,2.0");
        final String key = newRecordKey(before);
        // The list of contributions is open while the pictures go up.
        final UploadUIManager ui = new UploadUIManager(UID);
        final List<String> reported = new ArrayList<>();
        // Consecutive notifications for the same picture collapse into one "index:size" entry, so
        // a picture reported once per slice still counts once, in upload order.
        ui.setUploadUIChangeListener(recordkey -> {
            ContributionBean bean = beanOf(ui, recordkey);
            String picture = bean.getUploadIndex() + ":" + bean.getSize();
            if (reported.isEmpty() || !reported.get(reported.size() - 1).equals(picture)) {
                reported.add(picture);
            }
        });
        StandIn.waitUntil("the upload", () -> beanOf(ui, key).getStatus() == UploadConstans.UPLOAD_STATE_FINISH);

        assertEquals(Arrays.asList("0:" + sizes[0], "1:" + sizes[1], "2:" + sizes[2]), reported);
        JSONArray contributions = server.data("upload").getJSONArray("contributions");
        assertEquals(1, contributions.size());
        JSONObject contribution = contributions.getJSONObject(0);
        // The contribution id the server assigned is copied back onto the UI row.
        assertEquals(contribution.getString("id"), beanOf(ui, key).getId());
        assertEquals(UID, contribution.getString("uid"));
        // Picture URLs arrive as one comma-joined string, in the order of the local paths.
        String[] urls = contribution.getString("picUrls").split(",");
        assertEquals(paths.size(), urls.length);
        for (int i = 0; i < urls.length; i++) {
            assertArrayEquals(Files.readAllBytes(new File(paths.get(i)).toPath()), fetch(urls[i]));
        }
    }

    @Test
    public void uploadWithAWrongTokenEndsAsAFailure() throws Exception {
        // Overwrites the token from setUp, so the server rejects the signed requests.
        SettingDao.getDao().setKeyValue(ConfigType.KEY_PASS_TOKEN, "expired-token");
        File f = file("clip.mp4", 1000, 3);
        List<String> before = UploadManager.getInstance().getUploadKeyList();
        final List<Integer> codes = new ArrayList<>();

        UploadManager.getInstance().putResumeUploader(f.getPath(), "c1", "channel", UID, "reader", "clip",
                "2026-12-17 10:00:00", "address", "1.0,2.0", 1, "12");
        String key = newRecordKey(before);
        // The handler is attached after the put call, and the test relies on it still catching the
        // uploader's first code.
        UploadManager.getInstance().getResumeUploader(key).setUsercompletionHandler((k, code) -> codes.add(code));
        StandIn.waitUntil("the upload", () -> !codes.isEmpty());

        // Exactly one code, -1, and no contribution id in the record: nothing reached the server's
        // upload data.
        assertEquals(Arrays.asList(-1), codes);
        FileRecordBean record = UploadManager.getInstance().getFileRecordBean(key, UID);
        assertEquals(UploadConstans.UPLOAD_STATE_ERROR, record.getState());
        assertNull(record.getCid());
        assertTrue(server.data("upload").isEmpty());
    }

    private static ArrayList<ScoopActtachBean> attachments(File... files) {
        ArrayList<ScoopActtachBean> list = new ArrayList<>();
        for (File f : files) {
            ScoopActtachBean attach = new ScoopActtachBean();
            attach.setPlayUrl(f.getPath());
            // The subtype is chosen by suffix: ".jpg" files are pictures and every other file is a
            // video.
            attach.setvSubType(f.getName().endsWith(".jpg") ? UploadConstans.SCOOP_MULTIIMAGE_SUBTYPE
                    : UploadConstans.SCOOP_VEDIO_SUBTYPE);
            list.add(attach);
        }
        return list;
    }

    @Test
    public void scoopIsSubmittedThenItsAttachmentsGoUp() throws Exception {
        File video = file("scoop.mp4", CHUNK + 100, 20);
        File picture = file("scoop.jpg", 5000, 21);
        List<String> before = UploadManager.getInstance().getUploadKeyList();

        // Attachments go in the order video, picture; the checks below rely on this order.
        UploadManager.getInstance().putScoopFile(attachments(video, picture), "a fire", "address", "1.0,2.0",
                "13800000001");
        final String key = newRecordKey(before);
        final UploadScoopUIManager ui = new UploadScoopUIManager(UID);
        ScoopBean found = null;
        for (ScoopBean b : ui.getMyWorkBeanList()) {
            found = key.equals(b.getRecordkey()) ? b : found;
        }
        final ScoopBean bean = found;
        StandIn.waitUntil("the upload", () -> bean.getStatus() == UploadConstans.UPLOAD_STATE_FINISH);

        // Publish state 4 is the value this flow is expected to leave on the row once it finishes.
        assertEquals(4, bean.getPublishState());
        JSONArray scoops = server.data("upload").getJSONArray("scoops");
        assertEquals(1, scoops.size());
        JSONObject scoop = scoops.getJSONObject(0);
        assertEquals("a fire", scoop.getString("content"));
        // One attachment of each kind, counted by kind.
        JSONArray kinds = scoop.getJSONArray("attachList");
        assertEquals(2, kinds.size());
        assertEquals("61", kinds.getJSONObject(0).getString("vSubType"));
        assertEquals(1, kinds.getJSONObject(0).getIntValue("count"));
        assertEquals("63", kinds.getJSONObject(1).getString("vSubType"));
        assertEquals(1, kinds.getJSONObject(1).getIntValue("count"));
        ScoopFileRecordBean record = UploadManager.getInstance().getScoopFileRecordBean(key, UID);
        assertEquals(scoop.getString("scoopId"), record.getScoopId());
        // The record follows the last attachment.
        assertEquals(1, record.getIndex());
        // Attachment entries follow the local order, each tied to the scoop id the server
        // returned.
        JSONArray attached = server.data("upload").getJSONArray("scoopAttachments");
        assertEquals(2, attached.size());
        File[] files = {video, picture};
        for (int i = 0; i < files.length; i++) {
            assertEquals(record.getScoopId(), attached.getJSONObject(i).getString("scoopId"));
            assertArrayEquals(Files.readAllBytes(files[i].toPath()), fetch(attached.getJSONObject(i).getString("playUrl")));
        }
        // The record's remote URL is that of the picture, the second and last attachment.
        assertEquals(record.getRemoteurl(), attached.getJSONObject(1).getString("playUrl"));
    }

    @Test
    public void scoopOfAUserInTheBlackListIsDroppedWithItsRecord() throws Exception {
        // Flags the first seed user as blacklisted before the scoop is sent.
        server.data("users").getJSONArray("users").getJSONObject(0).put("in_black_list", "1");
        final List<Integer> codes = new ArrayList<>();
        String key = uploadScoopVideo(22, codes);

        // Expected outcome: code -4, the record removed and no scoop submitted.
        assertEquals(Arrays.asList(-4), codes);
        assertFalse(UploadManager.getInstance().getUploadKeyList().contains(key));
        assertNull(server.data("upload").getJSONArray("scoops"));
    }

    @Test
    public void scoopWhoseSliceIsRefusedEndsAsAFailure() throws Exception {
        // The upload server refuses the attachment's slice.
        server.routeUnsigned("/filesliceupload", call -> "write".equals(call.param("method"))
                ? Reply.json(JSON.parseObject("{\"state\":{\"rc\":-416,\"msg\":\"bad range\"}}"))
                : UploadRoutes.sliceUpload(call));
        final List<Integer> codes = new ArrayList<>();
        String key = uploadScoopVideo(23, codes);

        // The refusal ends the upload with code -1, and the record is kept in the error state
        // rather than removed.
        assertEquals(Arrays.asList(-1), codes);
        assertEquals(UploadConstans.UPLOAD_STATE_ERROR, UploadManager.getInstance().getScoopFileRecordBean(key, UID).getState());
    }

    @Test
    public void otherFileGoesUpInSlicesAndIsAnnouncedByBroadcast() throws Exception {
        File f = file("voice.amr", CHUNK + 3000, 30);

        // The action string passed here is the action of the broadcast sent on completion; the
        // extend value "voice" comes back as an extra.
        String key = UploadManager.getInstance().putNormalFile(f.getPath(), server.baseUrl() + "/api/upload/callback",
                "test.upload.voice", "voice", 1);
        final AtomicReference<Intent> announced = new AtomicReference<>();
        StandIn.waitUntil("the upload", () -> {
            // Each poll scans every broadcast sent so far and keeps the last one with the matching
            // action.
            for (Intent sent : shadowOf(AppApplication.getApp()).getBroadcastIntents()) {
                announced.set("test.upload.voice".equals(sent.getAction()) ? sent : announced.get());
            }
            return announced.get() != null;
        });

        Intent intent = announced.get();
        // -9 is only the default, so an intent without an eventcode extra fails here instead of
        // reading as 0.
        assertEquals(0, intent.getIntExtra("eventcode", -9));
        assertEquals(key, intent.getStringExtra("recordkey"));
        assertEquals("voice", intent.getStringExtra("extend"));
        assertArrayEquals(Files.readAllBytes(f.toPath()), fetch(intent.getStringExtra("remoteurl")));
    }

    @Test
    public void uploadDeletedWhileGoingUpStopsAndDropsItsRecord() throws Exception {
        // Three chunks exactly, so each slice moves progress by a third.
        File f = file("clip.mp4", 3 * CHUNK, 40);
        List<String> before = UploadManager.getInstance().getUploadKeyList();
        UploadManager.getInstance().putResumeUploader(f.getPath(), "c1", "channel", UID, "reader", "clip",
                "2026-12-17 10:00:00", "address", "1.0,2.0", 1, "12");
        final String key = newRecordKey(before);
        final UploadUIManager ui = new UploadUIManager(UID);
        final List<Integer> progress = new ArrayList<>();
        // The user deletes it when the first slice is up.
        ui.setUploadUIChangeListener(recordkey -> {
            progress.add(beanOf(ui, recordkey).getProgress());
            // Deletes only on the first notification; later ones just record progress.
            if (progress.size() == 1) {
                ui.deleteResumeUploader(recordkey);
            }
        });
        // Done when the record key is gone, which shows the delete removed the record.
        StandIn.waitUntil("the upload", () -> !UploadManager.getInstance().getUploadKeyList().contains(key));

        // Worked: one slice of 262144 out of 786432 bytes gives 100/3, truncated to 33.
        assertEquals(33, (int) progress.get(0));
        // The server never reached the step that registers a finished file.
        assertNull(server.data("upload").get("files"));
    }

    /** Sends a scoop with one video made from seed and waits for its uploader's first code, added to codes. */
    private String uploadScoopVideo(int seed, List<Integer> codes) throws Exception {
        // Shared by the scoop failure tests; the seed varies the video's bytes between callers.
        List<String> before = UploadManager.getInstance().getUploadKeyList();
        UploadManager.getInstance().putScoopFile(attachments(file("scoop.mp4", 1000, seed)), "a fire", "address",
                "1.0,2.0", "13800000001");
        String key = newRecordKey(before);
        // The handler goes on the scoop uploader for this record key; the wait below ends at its
        // first code.
        UploadManager.getInstance().getScoopResumeUploader(key).setUsercompletionHandler((k, code) -> codes.add(code));
        StandIn.waitUntil("the upload", () -> !codes.isEmpty());
        return key;
    }
}
