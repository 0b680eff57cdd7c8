package app.filestream;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * A decoder that returns the given File itself, wrapped as a resource.
 */
public class FileDecoder implements ResourceDecoder<File, File> {

    /**
     * No I/O happens here. Width and height are ignored, and the same File comes back wrapped.
     */
    @Override
    public Resource<File> decode(File file, int width, int height) {
        return new FileResource(file);
    }

    @Override
    public String getId() {
        // Every FileDecoder returns the same empty id.
        return "";
    }

}
