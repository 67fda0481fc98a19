// Stand-in for the unavailable file loader library (com.krishna.fileloader): the request handed
// to a FileRequestListener. The app reads nothing from it.
package com.krishna.fileloader.request;

/**
 * Identifies one load passed to FileLoader's callbacks.
 */
public class FileLoadRequest {
}
