// Stand-in for an unidentified library type that TaggedHolder's pair role (kind 10) only holds;
// nothing calls a member of it.
package k6;

public interface Secondary {
}
