package bridge.params

/**
 * x.queryContacts 的参数：姓名中包含的文字，空则查全部
 */
class ContentQueryParams(val name: String)
