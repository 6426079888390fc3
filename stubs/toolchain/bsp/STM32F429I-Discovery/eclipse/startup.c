/* Stand-in board support of the ARM toolchain. Startup code of the STM32F429I-Discovery: vector table and reset handler. */
#include "stm32f429i_discovery.h"

extern int main(void);

void Reset_Handler(void);

static void Default_Handler(void)
{
	for (;;) {
	}
}

__attribute__((section(".isr_vector"), used))
static void (* const vectors[])(void) = {
	(void (*)(void)) 0x20030000UL,	/* initial stack pointer */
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
