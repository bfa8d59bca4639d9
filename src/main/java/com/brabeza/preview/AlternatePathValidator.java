package com.brabeza.preview;

/** Accepts the files of the alternate loader, which picks its reader by the extension. */
class AlternatePathValidator implements PathValidator {

    private final FileTypeFilter filter = new AlternateFormatFileFilter();

    @Override
    public boolean isValid(String path) {
        return path != null && filter.hasExtension(path);
    }
}
