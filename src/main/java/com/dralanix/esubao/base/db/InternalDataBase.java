package com.dralanix.esubao.base.db;

import com.dralanix.esubao.model.SearchRecord;
import com.qmuiteam.qormlite.annotation.DataBase;

/**
 * App内部数据库：保存搜索记录
 */
@DataBase(name = "internal.db", version = 1, tables = {SearchRecord.class})
public class InternalDataBase {
}
