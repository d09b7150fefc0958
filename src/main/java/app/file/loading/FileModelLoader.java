package app.file.loading;

import java.io.File;

import decode.DecodeOptions;
import decode.Decoder;

import resource.DecodedResource;

/**
 * Accepts every File and returns it unchanged. Width, height and options are ignored.
 */
public class FileModelLoader implements Decoder<File, File> {
    @Override
    public DecodedResource<File> decode(File model, int width, int height, DecodeOptions options) {
        return new FileFetcher(model);
    }

    @Override
    public boolean handles(File model, DecodeOptions options) {
        return true;
    }
}
