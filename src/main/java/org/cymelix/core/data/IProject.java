package org.cymelix.core.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Interface for read-only read of project properties and data by plugins.
 */
public interface IProject {
    /**
     * Describes one project source file. All fields are public and can be changed by any holder.
     */
    static public class FileInfo {
        /**
         * Starts as an empty list rather than null, so callers can iterate entries without a null
         * check.
         */
        public List<SourceTextEntry> entries = new ArrayList<SourceTextEntry>();

        /**
         * Path relative to source root directory folder using OS-specific
         * separators.
         */
        public String filePath;

        /** Java class of filter uses for that file */
        public Class<?> filterClass;

        /** Format name from filter's getFileFormatName() */
        public String filterFileFormatName;

        /** File encoding */
        public String fileEncoding;
    }

    /**
     * Returns project properties.
     */
    ProjectProperties getProjectProperties();

    /**
     * Returns true if project is loaded.
     */
    boolean isProjectLoaded();

    /**
     * Returns true if project modified without save.
     */
    boolean isProjectModified();

    /**
     * Returns file data of project files. Each element is FileInfo object.
     * 
     * @return All files data
     */
    List<FileInfo> getProjectFiles();
}
