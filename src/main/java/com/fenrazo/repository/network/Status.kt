/*
 * Names the three states that a request's reported result can be in.
 */
package com.fenrazo.repository.network

/**
 * 请求状态定义
 */
enum class Status {
    LOADING, SUCCESS, FAILED
}
