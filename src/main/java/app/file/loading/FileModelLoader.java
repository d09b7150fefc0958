/*
 * Glide ResourceDecoder that passes a File through unchanged: it accepts every file and wraps it
 * in a FileFetcher, ignoring width, height and options.
 */
package app.file.loading;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(File model, int width, int height, Options options) {
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(File model, Options options) {
        return true;
    }
}
