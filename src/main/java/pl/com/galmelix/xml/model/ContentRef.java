package pl.com.galmelix.xml.model;

/**
 * A content reference of a signature container.
 */
public class ContentRef {

    private final SubjectInfo subjectInfo;

    public ContentRef(SubjectInfo subjectInfo) {
        this.subjectInfo = subjectInfo;
    }

    public SubjectInfo getSubjectInfo() {
        return subjectInfo;
    }
}
