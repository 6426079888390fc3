/* Stand-in board support of the ARM toolchain. Linker script: code and data in the internal RAM. */
MEMORY
{
	FLASH (rx)  : ORIGIN = 0x08000000, LENGTH = 2048K
	RAM   (rwx) : ORIGIN = 0x20000000, LENGTH = 192K
}

SECTIONS
{
	.text : { KEEP(*(.isr_vector)) *(.text*) *(.rodata*) } > RAM
	.data : { *(.data*) } > RAM AT > RAM
	.bss  : { *(.bss*) *(COMMON) } > RAM
}
