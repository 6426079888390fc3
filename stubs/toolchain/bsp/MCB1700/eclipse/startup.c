/* Stand-in board support of the ARM toolchain. Startup code of the MCB1700: vector table and reset handler. */
#include "mcb1700.h"

extern int main(void);

void Reset_Handler(void);

static void Default_Handler(void)
{
	for (;;) {
	}
}

__attribute__((section(".isr_vector"), used))
static void (* const vectors[])(void) = {
	(void (*)(void)) 0x10008000UL,	/* initial stack pointer */
	Reset_Handler,
	Default_Handler,		/* NMI */
	Default_Handler,		/* HardFault */
};

void SystemInit(void)
{
}

void Reset_Handler(void)
{
	SystemInit();
	main();
}
