// Stand-in for Realm's Sort enum: the direction of a query's sort.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
