/*
 * Wraps an already available File in a Glide SimpleResource so a decoder can return it.
 */
package app.file.loading;

import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class FileFetcher extends SimpleResource<File> {
    public FileFetcher(File data) {
        super(data);
    }
}
