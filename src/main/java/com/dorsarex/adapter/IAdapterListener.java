package com.dorsarex.adapter;

/**
 * 对应于 Adapter 中的 inter face
 */
public interface IAdapterListener {

}
