/*
 * Plain holder for a symbol's id, version and three byte buffers sized from ProtocolConfig
 * keySize, dataSize and extraSize.
 */
package com.game.net.records;

/**
 *
 * 证券基本信息
 *
 */
public final class SymbolBuffer {
	
	public short id; //证券id

	public short size; //证券版本

	public byte[] nameBytes = new byte[ProtocolConfig.keySize]; //证券名称

	public byte[] dataBytes = new byte[ProtocolConfig.dataSize]; //根据证券品种不同, 填充相应的业务数据

	public byte[] reserveBytes = new byte[ProtocolConfig.extraSize];

}
