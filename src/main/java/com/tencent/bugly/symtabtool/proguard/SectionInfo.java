package com.tencent.bugly.symtabtool.proguard;

/**
 * One section of an ELF file: name, load address, file offset, size and entry size.
 */
public final class SectionInfo
{
	private String name = null;
	private long address = 0L;
	private long offset = 0L;
	private long size = 0L;
	private long entrySize = 0L;

	public void setName(String name1) {
		this.name = name1;
	}

	public void setAddress(long address1) {
		this.address = address1;
	}

	public long getOffset() {
		return this.offset;
	}

	public void setOffset(long offset1) {
		this.offset = offset1;
	}

	public long getSize() {
		return this.size;
	}

	public void setSize(long size1) {
		this.size = size1;
	}

	public long getEntrySize() {
		return this.entrySize;
	}

	public void setEntrySize(long entrySize1) {
		this.entrySize = entrySize1;
	}
}
