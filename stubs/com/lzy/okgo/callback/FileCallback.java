// Stand-in for the OkGo HTTP library's FileCallback: saves the response body as a file.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

public abstract class FileCallback implements Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public void onStart(Request<File, ? extends Request> request) {
    }

    /** Saves the body as destFileDir/destFileName. */
    @Override
    public File convertResponse(okhttp3.Response response) throws IOException {
        // Unlike OkGo, no default folder or file name taken from the response, and no progress
        // reports.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.body().source());
        }
        return file;
    }

    @Override
    public void onError(Response<File> response) {
    }
}
