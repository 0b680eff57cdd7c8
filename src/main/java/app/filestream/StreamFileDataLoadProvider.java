/*
 * Supplies the decoders and encoders for loading a File from InputStream source data. Cached data
 * is turned back into a File by FileDecoder, and source streams are written with StreamEncoder. No
 * encoder is given for the decoded File. Decoding a File straight from a stream is not supported,
 * so the source decoder throws whenever it is asked to decode.
 */
package app.filestream;

import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.provider.DataLoadProvider;
import com.bumptech.glide.load.resource.NullResourceEncoder;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.InputStream;

/**
 * Load provider for File resources whose source data is an {@link InputStream}.
 */
public class StreamFileDataLoadProvider implements DataLoadProvider<InputStream, File> {

    /**
     * This decoder has no fields, so one instance is shared by every provider.
     */
    private static final UnsupportedStreamDecoder streamDecoder = new UnsupportedStreamDecoder();

    /**
     * Each provider gets its own FileDecoder and StreamEncoder, unlike the static stream decoder
     * shared by all providers.
     */
    private final com.bumptech.glide.load.ResourceDecoder<File, File> cacheDecoder = new FileDecoder();
    private final com.bumptech.glide.load.Encoder<InputStream> streamEncoder = new StreamEncoder();

    @Override
    public com.bumptech.glide.load.ResourceDecoder<File, File> getCacheDecoder() {
        return cacheDecoder;
    }

    @Override
    public com.bumptech.glide.load.ResourceDecoder<InputStream, File> getSourceDecoder() {
        // Returns the shared decoder whose decode always throws, so any load path that decodes
        // source data fails here.
        return streamDecoder;
    }

    @Override
    public com.bumptech.glide.load.Encoder<InputStream> getSourceEncoder() {
        return streamEncoder;
    }

    @Override
    public ResourceEncoder<File> getEncoder() {
        // Returns Glide's NullResourceEncoder, so the decoded File is not written out again.
        return NullResourceEncoder.get();
    }

    private static class UnsupportedStreamDecoder implements com.bumptech.glide.load.ResourceDecoder<InputStream, File> {

        @Override
        public Resource<File> decode(InputStream source, int width, int height) {
            // An Error is thrown rather than an exception, so catch blocks for Exception around
            // decode do not catch it; the message names the two ways to avoid this call.
            throw new Error("You cannot decode a File from an InputStream by default,"
                    + " try either #diskCacheStratey(DiskCacheStrategy.SOURCE) to avoid this call"
                    + " or #decoder(ResourceDecoder) to replace this Decoder");
        }

        @Override
        public String getId() {
            return "";
        }
    }


}
