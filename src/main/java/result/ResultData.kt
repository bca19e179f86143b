package result

/**
 * Data of a deep-link match that a dispatch result carries (the deep-link library's match result);
 * nothing reads a member of it.
 */
class ResultData
