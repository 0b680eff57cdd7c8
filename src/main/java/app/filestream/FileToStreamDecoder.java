/*
 * Lets a decoder that reads an InputStream decode a File. decode opens the file through a
 * FileOpener, hands the stream and the requested size to the wrapped decoder, and closes the
 * stream whether decoding succeeds or fails.
 */
package app.filestream;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a File by opening it as an {@link InputStream} and handing the stream to the wrapped
 * {@link com.bumptech.glide.load.ResourceDecoder}. The stream is closed after decoding.
 */
public class FileToStreamDecoder<T> implements com.bumptech.glide.load.ResourceDecoder<File, T> {
    /**
     * One stateless opener, shared by every instance built through the public constructor.
     */
    private static final FileOpener defaultOpener = new FileOpener();
    private com.bumptech.glide.load.ResourceDecoder<InputStream, T> streamDecoder;
    private final FileOpener opener;

    public FileToStreamDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream, T> streamDecoder) {
        this(streamDecoder, defaultOpener);
    }
    /**
     * Package-private, so code in this package can supply another opener in place of the shared
     * one.
     */
    FileToStreamDecoder(com.bumptech.glide.load.ResourceDecoder<InputStream, T> streamDecoder, FileOpener opener) {
        this.streamDecoder = streamDecoder;
        this.opener = opener;
    }

    @Override
    public Resource<T> decode(File file, int width, int height) throws IOException {
        InputStream inputStream = null;
        try {
            // If open throws, inputStream stays null, the finally block closes nothing, and the
            // FileNotFoundException reaches the caller as an IOException.
            inputStream = opener.open(file);
            return streamDecoder.decode(inputStream, width, height);
        } finally {
            // An error from close is dropped, so it never replaces the decoded result or the
            // decode exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                    // Ignored.
                }
            }
        }
    }

    @Override
    public String getId() {
        return "";
    }
    static class FileOpener {
        public InputStream open(File file) throws FileNotFoundException {
            return new FileInputStream(file);
        }
    }

}
