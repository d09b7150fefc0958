package app.file.loading;

import simple.ValueResource;

import java.io.File;

/**
 * The resource value is the File object itself; no file content is read.
 */
public class FileFetcher extends ValueResource<File> {
    public FileFetcher(File data) {
        super(data);
    }
}
