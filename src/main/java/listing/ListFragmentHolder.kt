package listing

/**
 * A list screen part that ActionDispatcher only takes as its constructor argument; nothing calls
 * a member of it.
 */
class ListFragmentHolder
