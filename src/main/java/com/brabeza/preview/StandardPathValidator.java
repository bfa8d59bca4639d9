package com.brabeza.preview;

/** Accepts the schedule files of the standard loader (DefaultFileFilter's extensions). */
class StandardPathValidator implements PathValidator {

    private final FileTypeFilter filter = new DefaultFileFilter();

    @Override
    public boolean isValid(String path) {
        return path != null && filter.hasExtension(path);
    }
}
