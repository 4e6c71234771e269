// Stand-in for Realm's Case enum: whether string query conditions respect letter case.
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
