/* Stand-in board support of the ARM toolchain. Example application of the STM32F429I-Discovery. */
#include "stm32f429i_discovery.h"

int main(void)
{
	SystemInit();
	return 0;
}
