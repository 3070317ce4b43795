/*
 * Wraps the upload service's HTTP calls behind one object holding the app id, the current token
 * and the upload and processing hosts. init runs a two-step asynchronous chain. It first posts the
 * app id to get a token, then uses that token to fetch the upload host, and stores each result
 * both here and in UploadConstans. The create, write, close, direct-upload and convert methods
 * each build one request from these fields and their own arguments. Each reports back through an
 * optional CompletionHandler, which gets the response on success and null on failure. They should
 * therefore run only after init's chain has filled in the token and host.
 */
package com.elnenix.yangfan.upload.http;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.upload.common.UploadConstans;
import com.elnenix.yangfan.upload.http.bean.GetFileConfigBean;
import com.elnenix.yangfan.upload.http.bean.UploadAuthorizeBean;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public final class Client {

    private String appid;
    private String fileuploadurl;
    private String fileprocessurl;
    private String token;

    /**
     * Set true when init starts. It is cleared either when the authorize request fails or when the
     * config request finishes, whatever its outcome.
     */
    private boolean isIniting = false;

    public Client(String appid, String token, String fileuploadurl, String fileprocessurl) {
        this.appid = appid;
        this.token = token;
        this.fileuploadurl = fileuploadurl;
        this.fileprocessurl = fileprocessurl;
    }

    //初始化，申请token，获取写文件的服务地址
    public void init() {
        // Raised before the first request is queued, so the flag covers the whole asynchronous
        // chain, including the second request started from the first callback.
        isIniting = true;

        KLog.i();

        UploadAuthorizeRequest request = new UploadAuthorizeRequest(appid);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response response) {
                // The listener is untyped, so the body is cast to the bean that
                // UploadAuthorizeRequest parses into; a bean reporting no success ends the chain
                // here.
                UploadAuthorizeBean bean = (UploadAuthorizeBean) response.get();
                if (bean.isSuccess()) {
                    KLog.i("token: " + bean.getToken());
                    // The new token replaces the constructor value and is published to
                    // UploadConstans. The config request is started only now because it needs this
                    // token.
                    token = bean.getToken();
                    UploadConstans.setToken(token);
                    getUploadConfig(token);
                }
            }

            @Override
            public void onFailed(int i, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));

                // This is the only place the first step clears the flag. On success it is cleared
                // later by the config request's onFinish.
                isIniting = false;
            }

            @Override
            public void onFinish(int i) {

            }
        });

    }

    //获取文件服务地址
    private void getUploadConfig(String token) {
        // Uses the token just returned by authorize, which is passed in as an argument.
        GetFileConfigRequest request = new GetFileConfigRequest(token);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response response) {
                GetFileConfigBean bean = (GetFileConfigBean) response.get();
                if (bean.isSuccess()) {
                    KLog.i(bean.getFileUploadUrl());
                    UploadConstans.setFileuploadurl(bean.getFileUploadUrl());
                    // createFile and directUpload read this field when they build their URLs, so
                    // they use the server-supplied host only once this line has run.
                    fileuploadurl = bean.getFileUploadUrl();
                }
            }

            @Override
            public void onFailed(int i, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int i) {
                // onFinish runs after both success and failure of the config request, so the flag
                // drops in either case.
                isIniting = false;
            }
        });

    }

    /**
     * Asks the upload host held in fileuploadurl to create an empty file named filename, using the
     * current token. On success the handler gets the request index and response; on failure it
     * gets a null response. A null handler is ignored.
     */
    public void createFile(String filename, final CompletionHandler completionHandler) {
        UploadCreateFileRequest request = new UploadCreateFileRequest(fileuploadurl, filename, token);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(i, response);
                }
            }

            @Override
            public void onFailed(int i, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(i, null);
                }
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * Builds the request with the five-argument UploadCloseFileRequest constructor, so the close
     * URL carries the URL-encoded context but no callback parameter. The result goes to the
     * handler the same way as in createFile.
     */
    public void closeFile(String host, String filename, String cid, String context, String callback, final CompletionHandler completionHandler) {
        UploadCloseFileRequest request = new UploadCloseFileRequest(host, filename, cid, token, context);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(i, response);
                }
            }

            @Override
            public void onFailed(int i, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(i, null);
                }

            }

            @Override
            public void onFinish(int i) {
                KLog.i();
            }
        });
    }

    /**
     * Sends one slice to the given host for the file identified by cid. The range string goes into
     * the URL unchanged, and the stream becomes the body part labeled fileName.
     */
    public void writeFile(String host, String cid, String range, InputStream is, String fileName, final CompletionHandler completionHandler) {
        UploadWriteFileRequest request = new UploadWriteFileRequest(is, host, cid, range, token, fileName);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(i, response);
                }
            }

            @Override
            public void onFailed(int i, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(i, null);
                }
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * Asks the processing host from the constructor to convert the file at fileurl. The request
     * URL-encodes context and callback, and the response or null reaches the handler.
     */
    public void vodConvert(String fileurl, String context, String callback, final CompletionHandler completionHandler) {
        VodConvertRequest request = new VodConvertRequest(fileprocessurl, fileurl, token, context, callback);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response response) {
                KLog.i();
                if (completionHandler != null) {
                    completionHandler.complete(i, response);
                }
            }

            @Override
            public void onFailed(int i, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(i, null);
                }
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * Uploads the whole file at filepath in one request to the upload host held in fileuploadurl,
     * with the current token.
     */
    public void directUpload(String filepath, final CompletionHandler completionHandler) {
        UploadDirectRequest request = new UploadDirectRequest(filepath, fileuploadurl, token);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int i) {

            }

            @Override
            public void onSucceed(int i, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(i, response);
                }
            }

            @Override
            public void onFailed(int i, Response response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(i, null);
                }
            }

            @Override
            public void onFinish(int i) {

            }
        });
    }

    /**
     * 根据range生成InputStream
     */
    private InputStream getFileInputStream(String filepath, String range) {
        String filename = "/storage/emulated/0/MediaPlayerCoreAndroid.txt";

        RandomAccessFile file = null;
        // A range has the form "start-end" and is inclusive at both ends. For example, "100-199"
        // gives offset 100 and size 100.
        int offset = 0;
        int size = 0;
        // A null range leaves offset and size at 0, so an empty stream is returned. A range
        // without exactly one dash returns null before any file is opened.
        if (range != null) {
            String[] t = range.split("-");
            if (t.length == 2) {
                offset = Integer.valueOf(t[0]);
                int end = Integer.valueOf(t[1]);
                size = end - offset + 1;
                KLog.i(String.format("offset = %s,size = %s", offset, size));
            } else {
                return null;
            }
        }
        try {
            file = new RandomAccessFile(filename, "rw");
            if (file != null) {
                KLog.i("file length:" + file.length());
            }
            // Seeks to the slice start and reads into a buffer sized exactly to the slice; that
            // buffer becomes the in-memory stream.
            file.seek(offset);
            byte[] subByte = new byte[size];
            file.read(subByte);
            return new ByteArrayInputStream(subByte);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The file is closed on both the success and error paths. The returned stream wraps
            // the byte array, so closing the file does not affect it.
            try {
                if (file != null) {
                    file.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an I/O exception has been printed.
        return null;
    }
}
