/*
 * Tags each FilterValue by kind so a Filter can list its values per kind.
 */
package gov.weltevel.gdpc;

/**
 * The kinds of FilterValue.
 */
public enum FilterValueType {
    SINGLE_VALUE, RANGE, LIKE_VALUE
}
