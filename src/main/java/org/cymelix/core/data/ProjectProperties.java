package org.cymelix.core.data;

import java.io.File;

/**
 * Class stores current project properties.
 */
public class ProjectProperties {

    /** The project folder. */
    private final File projectDir;

    /**
     * Makes the properties of the project in the folder. Only the project, source and target
     * roots come from it; the other directory and name getters return null.
     */
    public ProjectProperties(File projectDir) {
        this.projectDir = projectDir;
    }

    /** The root of target directory. */
    public String getTargetRoot() {
        return new File(projectDir, "target").getPath();
    }

    /** The root of glossary directory. */
    public String getGlossaryRoot() {
        return null;
    }

    /** The directory for write to glossary. */
    public String getWriteableGlossaryDir() {
        return null;
    }

    /** The filename for write to glossary. */
    public String getWriteableGlossary() {
        return null;
    }

    /** The root of translation memory directory. */
    public String getTMRoot() {
        return null;
    }

    /** The root of other language translation memory directory. */
    public String getTMOtherLangRoot() {
        return null;
    }

    /** The root of automatically generated translations memory directory. */
    public String getTMAutoRoot() {
        return null;
    }

    /** The root of dictionaries directory. */
    public String getDictRoot() {
        return null;
    }
    
    /**
     * Gets the current project name.
     */
    public String getProjectName() {
        return null;
    }

    /** The root of project directory. */
    public String getProjectRoot() {
        return projectDir.getPath();
    }

    /** The root of internal project directory. */
    public String getProjectInternal() {
        return null;
    }

    /** Source root dir */
    public String getSourceRoot() {
        return new File(projectDir, "source").getPath();
    }

    /** Source tokenizer for whole project */
    public Class<?> getSourceTokenizer() {
        // Tokenizers come back as Class objects, here null, so check before instantiating one.
        return null;
    }

    /**
     * Target tokenizer for whole project
     */
    public Class<?> getTargetTokenizer() {
        return null;
    }

    /**
     * Command for allow execute external command from plain text commands
     * buttons.
     */
    public String getExternalCommand() {
        return null;
    }

    /**
     * Returns true if all project properties are valid.
     */
    public boolean isProjectValid() {
        // Always true, whatever the other getters return.
        return true;
    }

    /**
     * Verify if a language code is valid.
     */
    private static boolean verifyLangCode(String s) {
        return false;
    }

    /**
     * Verify if a single language code is valid.
     */
    public static boolean verifySingleLangCode(String s) {
        // Returns false for any input, null included.
        return false;
    }
}
