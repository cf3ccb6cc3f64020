package bridge.params

/**
 * x.insertContact 的参数：联系人姓名与号码
 */
class ContentInsertParams(val name: String, val phone: String)
