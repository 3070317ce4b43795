/*
 * Starts an Apache FtpServer on an ephemeral loopback port with one writable user, and saves its
 * host, port and login under UploadLogFileTask's keys in SPUtil. KLog is then set up to write one
 * known line. The test long-presses the settings screen's company-name view and waits for the FTP
 * client to disconnect. It then opens the single stored zip and checks that each entry is a dated
 * log file and that the known line is among them. An Ftplet records each stored file name and
 * counts a latch down on disconnect, and the test thread waits on that latch.
 */
package com.elnenix.yangfan.upload.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.DefaultFtplet;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.ftplet.FtpSession;
import org.apache.ftpserver.ftplet.Ftplet;
import org.apache.ftpserver.ftplet.FtpletResult;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The settings screen's long press ("打包上传日志文件") packs the log files KLog wrote and sends
 * them to the log FTP server, here an Apache FtpServer on 127.0.0.1 named by the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadLogFileTaskTest {
    /**
     * Holds the FTP home directory; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer ftp;
    private File home;
    /** The names of the files whose upload the FTP server finished, and the client's leaving. */
    private final List<String> stored = new CopyOnWriteArrayList<>();
    /**
     * Counted down once, on the first client disconnect; that is the signal that the upload ended.
     */
    private final CountDownLatch left = new CountDownLatch(1);

    @Before
    public void startFtpServerAndLog() throws Exception {
        home = tmp.newFolder("ftp");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port; the chosen port is read back from the
        // listener only after start.
        listenerFactory.setPort(0);
        Listener listener = listenerFactory.createListener();
        factory.addListener("default", listener);
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("applog");
        user.setPassword("s3cret");
        user.setHomeDirectory(home.getAbsolutePath());
        // Without write permission the server would refuse the client's store command.
        user.setAuthorities(Collections.singletonList(new WritePermission()));
        users.save(user);
        factory.setUserManager(users);
        Map<String, Ftplet> ftplets = new HashMap<>();
        ftplets.put("stored", new DefaultFtplet() {
            @Override
            public FtpletResult onUploadEnd(FtpSession session, FtpRequest request) {
                // The argument is the file name as the client sent it, relative to the directory
                // it was in.
                stored.add(request.getArgument());
                return FtpletResult.DEFAULT;
            }

            @Override
            public FtpletResult onDisconnect(FtpSession session) {
                left.countDown();
                return FtpletResult.DEFAULT;
            }
        });
        factory.setFtplets(ftplets);
        ftp = factory.createServer();
        ftp.start();

        AppApplication app = AppApplication.getApp();
        SPUtil.put(app, UploadLogFileTask.KEY_FTP_HOST, "127.0.0.1");
        // Read after ftp.start(), when the port chosen for port 0 is known.
        SPUtil.put(app, UploadLogFileTask.KEY_FTP_PORT, String.valueOf(listener.getPort()));
        SPUtil.put(app, UploadLogFileTask.KEY_FTP_USER, "applog");
        SPUtil.put(app, UploadLogFileTask.KEY_FTP_PASSWORD, "s3cret");
        // As InitializeService prepares logging, then a line to find in the upload.
        AppDirectoryHelper.init();
        // Logs go into the "appLog" directory, so a log file holding the line below exists before
        // the long press.
        KLog.init(true, app, AppDirectoryHelper.getDir("appLog"));
        KLog.i("log line to be uploaded");
    }

    @After
    public void stopFtpServer() {
        ftp.stop();
    }

    /** The long press on the settings screen's company name; waits until the upload ends. */
    private File longPress() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // performLongClick returns true only if a long-click listener handled the press.
        assertTrue(screen.findViewById(R.id.enterprise).performLongClick());
        // 30 seconds is the upper limit for connecting, storing and disconnecting.
        assertTrue("the upload did not end", left.await(30, TimeUnit.SECONDS));
        // Exactly one stored file, so the zip is not split or sent twice.
        assertEquals(1, stored.size());
        // Resolves the stored name under home/appLog, the directory the client is expected to
        // store into.
        return new File(new File(home, "appLog"), stored.get(0));
    }

    @Test
    public void logFilesArrivePackedOnFtpServer() throws Exception {
        File arrived = longPress();

        assertTrue(arrived.getName().endsWith(".zip"));
        String logs = "";
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(arrived))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Each entry must be named "Log", eight digits and ".txt", as KLog names its
                // files.
                assertTrue(entry.getName(), entry.getName().matches("Log\\d{8}\\.txt"));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = zip.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                // Entries are decoded as UTF-8 and joined, so the search below covers all of them.
                logs += out.toString(StandardCharsets.UTF_8.name());
            }
        }
        assertTrue(logs, logs.contains("log line to be uploaded"));
    }
}
