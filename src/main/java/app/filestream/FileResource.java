package app.filestream;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

/**
 * A resource that holds a File.
 */
public class FileResource extends SimpleResource<File> {
    /**
     * Wraps the File as given. Nothing here checks that it exists or can be read.
     */
    public FileResource(File file) {
        super(file);
    }

}
