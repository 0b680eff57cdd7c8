package app.filestream;

import app.resource.DataResource;

import java.io.File;

/**
 * A resource that holds a File.
 */
public class FileResource extends DataResource<File> {
    /**
     * Wraps the File as given. Nothing here checks that it exists or can be read.
     */
    public FileResource(File file) {
        super(file);
    }

}
