// Stand-in for the unavailable file loader library (com.krishna.fileloader): load callbacks.
package com.krishna.fileloader.listener;

import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

/**
 * Receives the outcome of a load on the main thread.
 */
public interface FileRequestListener<T> {

    void onLoad(FileLoadRequest request, FileResponse<T> response);

    void onError(FileLoadRequest request, Throwable t);
}
