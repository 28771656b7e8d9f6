package gov.weltevel.gdpc;

/**
 * A group of Study elements.
 */
public interface StudyGroup extends DBElementGroup {
}
