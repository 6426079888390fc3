/* Stand-in board support of the ARM toolchain. Linker script: code in the internal flash, data in the internal RAM. */
MEMORY
{
	FLASH (rx)  : ORIGIN = 0x08000000, LENGTH = 256K
	RAM   (rwx) : ORIGIN = 0x20000000, LENGTH = 64K
}

SECTIONS
{
	.text : { KEEP(*(.isr_vector)) *(.text*) *(.rodata*) } > FLASH
	.data : { *(.data*) } > RAM AT > FLASH
	.bss  : { *(.bss*) *(COMMON) } > RAM
}
