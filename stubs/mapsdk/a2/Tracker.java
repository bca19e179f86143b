// Stand-in for an unidentified library type that TaggedHolder's identity-set role (kind 2) only
// holds; nothing calls a member of it.
package a2;

public interface Tracker {
}
