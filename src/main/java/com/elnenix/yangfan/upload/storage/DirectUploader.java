/*
 * Runs a single Client.directUpload call for a file URL on whatever thread executes it, and
 * reports through the optional CompletionHandler; the two-argument constructor leaves that handler
 * null.
 */
package com.elnenix.yangfan.upload.storage;

import com.elnenix.yangfan.upload.http.Client;
import com.elnenix.yangfan.upload.http.CompletionHandler;

public class DirectUploader implements Runnable {
    private Client client;
    private String fileurl;
    protected CompletionHandler completionHandler;

    public DirectUploader(Client client, String fileurl) {
        this.client = client;
        this.fileurl = fileurl;
    }

    public DirectUploader(Client client, String fileurl, CompletionHandler completionHandler) {
        this(client, fileurl);
        this.completionHandler = completionHandler;
    }

    private void directFile() {
        client.directUpload(fileurl, completionHandler);
    }

    @Override
    public void run() {
        directFile();
    }
}
