/* Stand-in board support of the ARM toolchain. Linker script: code and data in the external SDRAM. */
MEMORY
{
	FLASH (rx)  : ORIGIN = 0x08000000, LENGTH = 2048K
	RAM   (rwx) : ORIGIN = 0xD0000000, LENGTH = 8192K
}

SECTIONS
{
	.text : { KEEP(*(.isr_vector)) *(.text*) *(.rodata*) } > RAM
	.data : { *(.data*) } > RAM AT > RAM
	.bss  : { *(.bss*) *(COMMON) } > RAM
}
