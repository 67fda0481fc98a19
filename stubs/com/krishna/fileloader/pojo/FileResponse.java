// Stand-in for the unavailable file loader library (com.krishna.fileloader): the result of a load.
package com.krishna.fileloader.pojo;

/**
 * Holds what a load produced; for FileLoader.asFile the body is the saved file.
 */
public class FileResponse<T> {

    private final T body;

    public FileResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
